package com.ixbeto.teamstuff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff.util.ActivityLauncher;
import com.ixbeto.teamstuff.util.ImageSwitchLoader;
import com.ixbeto.teamstuff4clubs.R;
import com.ixbeto.teamstuff4clubs.about.AboutActivity;
import com.ixbeto.teamstuff4clubs.games.GamesActivity;
import com.ixbeto.teamstuff4clubs.messages.MessagesActivity;
import com.ixbeto.teamstuff4clubs.sponsors.SponsorsActivity;
import com.ixbeto.teamstuff4clubs.teams.TeamsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class contains code common to all Activities that represent "screens" that are
 * viewed by the primary user - these activities have characteristics that are all similar, including
 * the fact that they always have a club associated with them
 * 
 */
public class TeamstuffActivity extends MenuActivity
{
	private static final int MENU_CHILD = 0;

	@SuppressWarnings("unused")
	private static final String TAG = "TeamstuffActivity";

	private static final String BUN_CLUBS = "clubs";

	/**
	 * The list of clubs this user is a member of.
	 */
	static final List<Club> CLUBS = Collections.synchronizedList(new ArrayList<Club>(5));

	/**
	 * The current selected club for this user. This is part of the Application-wide state which is shared across Activities.
	 */
	static Club selectedClub;

	/**
	 * An Adapter used for displaying the list of clubs this user can select.
	 */
	ClubAdapter clubAdapter;

	private ViewSwitcher clubSelectSwitcher;
	private ImageSwitchLoader clubImageLoaderHelper;
	private ImageSwitchLoader headerClubImageLoaderHelper;
	private TRTextView clubName;
	private TRTextView headerClubName;
	private Animation slideInUp;
	private Animation slideOutDown;
	private LinearLayout clubHeader;
	private LinearLayout content;
	private LinearLayout gamesMenuItem;
	private View gamesMenuDivider;
	protected ViewSwitcher headerClubImageSwitcher;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		clubSelectSwitcher = (ViewSwitcher) findViewById(R.id.menu_switcher);

		GridView clubsGrid = (GridView) findViewById(R.id.clubs_grid);
		clubAdapter = new ClubAdapter(this);
		clubsGrid.setAdapter(clubAdapter);
		clubsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectedClub = clubAdapter.getClub(position);
				clubClicked(null);
				redrawClubs();
				onClubChanged(selectedClub);
			}
		});

		ViewSwitcher clubImageSwitcher = (ViewSwitcher) findViewById(R.id.club_image_switcher);
		ImageView clubImage = (ImageView) findViewById(R.id.club_image);
		clubName = (TRTextView) findViewById(R.id.club_name);
		clubImageLoaderHelper = new ImageSwitchLoader(clubImageSwitcher, clubImage, R.drawable.ic_club);

		clubHeader = (LinearLayout) findViewById(R.id.club_header);
		headerClubImageSwitcher = (ViewSwitcher) findViewById(R.id.header_club_image_switcher);
		ImageView headerClubImage = (ImageView) findViewById(R.id.header_club_image);
		headerClubName = (TRTextView) findViewById(R.id.header_club_name);
		headerClubImageLoaderHelper = new ImageSwitchLoader(headerClubImageSwitcher, headerClubImage, R.drawable.ic_club_dark);

		slideInUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
		slideOutDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);

		content = (LinearLayout) findViewById(R.id.content);

		gamesMenuItem = (LinearLayout) findViewById(R.id.games_menu_item);
		gamesMenuDivider = findViewById(R.id.games_menu_divider);

		restoreState(savedInstanceState);
		redrawClubs();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(BUN_CLUBS, new ArrayList<Club>(CLUBS));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		restoreState(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null && savedInstanceState.containsKey(BUN_CLUBS))
		{
			List<Club> clubs = savedInstanceState.getParcelableArrayList(BUN_CLUBS);
			setClubs(clubs);
		}
	}

	/**
	 * Controls whether the club header image and title is displayed or not.
	 * 
	 * @param enabled true if the club header is to be displayed, false otherwise.
	 */
	public void setClubHeaderVisible(boolean enabled)
	{
		clubHeader.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		// Putting the view we get into our content placeholder
		content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Accessor method for the the list of Club we are working with.
	 * 
	 * @return The List of {Club}.
	 */
	public static List<Club> getClubs()
	{
		return new ArrayList<Club>(CLUBS);
	}

	/**
	 * Changes the list of Club which this Activity can display. If the new list is not empty, the selected Club is updated.
	 * 
	 * @param clubs the List of Club to replace the existing Clubs with.
	 */
	public static void setClubs(List<Club> clubs)
	{
		CLUBS.clear();
		CLUBS.addAll(clubs);
		if (!CLUBS.isEmpty())
			selectedClub = getUpdatedClub();
	}

	/*
	 * Gets the Club matching the currently selected club - if no Club is currently selected, or the selected one is no
	 * longer in the global List, then it returns the first club in that List
	 */
	private static Club getUpdatedClub()
	{
		if (selectedClub != null)
		{
			for (Club club : CLUBS)
			{
				if (TextUtils.equals(club.id, selectedClub.id))
				{
					return club;
				}
			}
		}
		else
		{
			return CLUBS.get(0);
		}
		return CLUBS.get(0);
	}

	public static void setSelectedClub(String clubId)
	{
		for (Club club : CLUBS)
		{
			if (TextUtils.equals(club.id, clubId))
			{
				selectedClub = club;
				break;
			}
		}
	}

	/**
	 * Accessor method for the currently selected Club.
	 * 
	 * @return The currently selected Club
	 */
	public Club getSelectedClub()
	{
		return selectedClub;
	}

	/*
	 * Updates the controls used to display the current selected Club and the grid which allows you to select a club.
	 */
	final void redrawClubs()
	{
		if (selectedClub != null)
		{
			clubName.setText(selectedClub.name);
			clubImageLoaderHelper.load(selectedClub.logoMediumUrl);
			setMessageBadge(selectedClub.numberOfRecentMessages);

			headerClubName.setText(selectedClub.name);
			headerClubImageLoaderHelper.load(selectedClub.logoMediumUrl);

			gamesMenuItem.setVisibility(selectedClub.gamesPageEnabled ? View.VISIBLE : View.GONE);
			gamesMenuDivider.setVisibility(selectedClub.gamesPageEnabled ? View.VISIBLE : View.GONE);

			clubAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getMenuContainer()
	{
		return R.layout.menu_container;
	}

	/**
	 * Click handler for "About" menu item in the slideout.
	 * 
	 * @param view the view this click handler is attached to.
	 */
	public void aboutMenuItemClicked(View view)
	{
		ActivityLauncher.startActivityByClass(TeamstuffActivity.this, AboutActivity.class, true, true);
	}

	/**
	 * Click handler for "Teams" menu item in the slideout.
	 * 
	 * @param view the view this click handler is attached to.
	 */
	public void teamsMenuItemClicked(View view)
	{
		ActivityLauncher.startActivityByClass(TeamstuffActivity.this, TeamsActivity.class, true, true);
	}

	/**
	 * Click handler for "Messages" menu item in the slideout.
	 * 
	 * @param view the view this click handler is attached to.
	 */
	public void messagesMenuItemClicked(View view)
	{
		ActivityLauncher.startActivityByClass(TeamstuffActivity.this, MessagesActivity.class, true, true);
	}

	/**
	 * Click handler for "Games" menu item in the slideout.
	 * 
	 * @param view the view this click handler is attached to.
	 */
	public void gamesMenuItemClicked(View view)
	{
		ActivityLauncher.startActivityByClass(TeamstuffActivity.this, GamesActivity.class, true, true);
	}

	/**
	 * Click handler for "Sponsors" menu item in the slideout.
	 * 
	 * @param view the view this click handler is attached to.
	 */
	public void sponsorsMenuItemClicked(View view)
	{
		ActivityLauncher.startActivityByClass(TeamstuffActivity.this, SponsorsActivity.class, true, true);
	}

	/**
	 * Click handler for the currently selected Club display, which triggers the showing of the list of clubs we can select.
	 * 
	 * @param view the view this click handler is attached to.
	 */
	public void clubClicked(View view)
	{
		clubSelectSwitcher.setInAnimation(clubSelectSwitcher.getDisplayedChild() == MENU_CHILD ? slideOutDown : slideInUp);
		clubSelectSwitcher.showNext();
	}

	/**
	 * Click handler for the "Logout" menu item in the slideout.
	 * 
	 * @param view the view this click handler is attached to.
	 */
	@Override
	public void logoutMenuItemClicked(View view)
	{
		super.logoutMenuItemClicked(view);
		CLUBS.clear();
		selectedClub = null;
	}

	public void onClubChanged(Club currentClub)
	{
		setMessageBadge(currentClub.numberOfRecentMessages);
	}

	public void setMessageBadge(int messageCount)
	{
		TRTextView notificationBadge = (TRTextView) findViewById(R.id.message_badge);
		if (messageCount <= 0)
		{
			notificationBadge.setVisibility(View.GONE);
		}
		else
		{
			if (messageCount > 99)
				notificationBadge.setText("99+");
			else
				notificationBadge.setText(messageCount + "");
			notificationBadge.setVisibility(View.VISIBLE);
		}
	}
}
