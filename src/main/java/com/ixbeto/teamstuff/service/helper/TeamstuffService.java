/*
 * Wraps the app's REST calls to its server in static methods that build a path, call HttpService
 * and hand back a ServiceResponse. Most calls come in pairs: a synchronous method does the
 * request, and an overload with a TeamstuffCallback puts that same work into an AsyncJob passed to
 * TeamstuffServiceContext.executeJob. Reads go through HttpService.cachedGet with a tag such as
 * "events", "calendar", "teams", "profiles" or "alerts". Writes clear the tags whose cached data
 * they make stale in the shared TeamstuffCache singleton, so the next cached read fetches again.
 * Login and cache refresh also use the Preferences singleton, which holds the signed-in user's
 * credentials and ids.
 */
package com.ixbeto.teamstuff.service.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixbeto.teamstuff.model.AdditionalEmail;
import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.model.ClubMessage;
import com.ixbeto.teamstuff.model.Duty;
import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.model.GameDate;
import com.ixbeto.teamstuff.model.Member;
import com.ixbeto.teamstuff.model.PropagandaAlert;
import com.ixbeto.teamstuff.model.RosterEntry;
import com.ixbeto.teamstuff.model.Season;
import com.ixbeto.teamstuff.model.Team;
import com.ixbeto.teamstuff.model.TeamInvitation;
import com.ixbeto.teamstuff.model.TeamMembership;
import com.ixbeto.teamstuff.model.TeamMessage;
import com.ixbeto.teamstuff.model.Training;
import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.service.HttpService;
import com.ixbeto.teamstuff.service.request.AboutUpdateRequest;
import com.ixbeto.teamstuff.service.request.AddAdditionalEmailRequest;
import com.ixbeto.teamstuff.service.request.AddClubMessageRequest;
import com.ixbeto.teamstuff.service.request.ContactUpdateRequest;
import com.ixbeto.teamstuff.service.request.EmailRequest;
import com.ixbeto.teamstuff.service.request.FamilyLabelUpdateRequest;
import com.ixbeto.teamstuff.service.request.FamilyPageToggleRequest;
import com.ixbeto.teamstuff.service.request.GCMRequest;
import com.ixbeto.teamstuff.service.request.GameDayDirection;
import com.ixbeto.teamstuff.service.request.GameReminderAlertsTimeRequest;
import com.ixbeto.teamstuff.service.request.GameReminderAlertsToggleRequest;
import com.ixbeto.teamstuff.service.request.GameReminderEmailsTimeRequest;
import com.ixbeto.teamstuff.service.request.GameReminderEmailsToggleRequest;
import com.ixbeto.teamstuff.service.request.GameScoreUpdateRequest;
import com.ixbeto.teamstuff.service.request.LoginRequest;
import com.ixbeto.teamstuff.service.request.MedicalUpdateRequest;
import com.ixbeto.teamstuff.service.request.RosterEntryUpdateRequest;
import com.ixbeto.teamstuff.service.request.SharedContactDetailsToggleRequest;
import com.ixbeto.teamstuff.service.request.SignUpRequest;
import com.ixbeto.teamstuff.service.request.UpdatePasswordRequest;
import com.ixbeto.teamstuff.service.response.AlertsResponse;
import com.ixbeto.teamstuff.service.response.BaseResponse;
import com.ixbeto.teamstuff.service.response.ClubSponsorsResponse;
import com.ixbeto.teamstuff.service.response.GameDayResponse;
import com.ixbeto.teamstuff.service.response.GamesResponse;
import com.ixbeto.teamstuff.service.response.LeagueResponse;
import com.ixbeto.teamstuff.service.response.LoginResponse;
import com.ixbeto.teamstuff.service.response.MessageResponse;
import com.ixbeto.teamstuff.service.response.ProfilesResponse;
import com.ixbeto.teamstuff.service.response.ScheduleResponse;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.service.response.TeamsResponse;
import com.ixbeto.teamstuff.service.response.TermsAndConditionsResponse;
import com.ixbeto.teamstuff.service.response.TrainingsResponse;
import com.ixbeto.teamstuff.util.LoginHelper;
import com.ixbeto.teamstuff.util.Preferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Final class with only static members, so every call goes through the class itself and all calls
 * share TeamstuffCache and Preferences.
 */
public final class TeamstuffService {

  /**
   * Number of days added to the current device time to set a club message's expiresAt in
   * addClubMessage. For example, a message posted at 14:30 expires at 14:30 seven days later.
   */
  public static final int MESSAGE_EXPIRY_DAYS = 7;
  /**
   * Path templates are relative to the base used by HttpService. String.format puts each %s in as
   * given, with no encoding, so ids must already be safe to place in a path or query string.
   */
  private static final String MESSAGES_ENDPOINT = "/teams/%s/recent-messages";
  private static final String CREATE_MESSAGE_ENDPOINT = "/messages";
  private static final String LEAGUE_LOOKUP_ENDPOINT = "/leagues/%s";
  private static final String TEAMS_ENDPOINT = "/teams";
  private static final String GAME_UPDATE_ENDPOINT = "/games/%s";
  private static final String ROSTER_ENTRIES_ENDPOINT = "/games/%s/roster-entries";
  private static final String MEMBERSHIP_ENDPOINT = "/team-memberships/%s";
  private static final String ROSTER_UPDATE_ENDPOINT = "/roster-entries/%s";
  private static final String ROSTER_CREATE_ENDPOINT = "/roster-entries";
  private static final String EVENT_DUTIES_ENDPOINT = "/events/%s/duties";
  private static final String MEMBER_PROFILES_ENDPOINT = "/members/%s/profiles";
  private static final String LOGIN_ENDPOINT = "/sessions";
  private static final String ALERTS_ENDPOINT = "/alerts";
  private static final String DELETE_ADDITIONAL_EMAIL_ENDPOINT = "/additional-emails/%s";
  private static final String ADD_ADDITIONAL_EMAIL_ENDPOINT = "/additional-emails";
  private static final String GET_MEMBER_ADDITIONAL_EMAILS_URL = "/members/%s/additional-emails";
  private static final String GCM_REGISTRATION_ENDPOINT = "/gcm-registration-ids";
  private static final String GCM_UNREGISTER_ENDPOINT = "/gcm-registration-ids/%s";
  /**
   * Chosen by unregisterGcmId only when a member id is given; the first %s is the registration id
   * and the second fills the member_id query value.
   */
  private static final String GCM_UNREGISTER_WITH_MEMBER_ID_ENDPOINT = "/gcm-registration-ids/%s?member_id=%s";
  private static final String MARK_TEAM_MESSAGE_READ_ENDPOINT = "/team-message-reads/%s";
  private static final String MARK_TEAM_MESSAGE_HIDDEN_ENDPOINT = "/team-message-reads/%s/hide";
  private static final String PASSWORD_RESET_URL = "/password/reset";
  private static final String UPDATE_MEMBER_ENDPOINT = "/members/%s";
  private static final String SIGN_UP_ENDPOINT = "/members";
  /**
   * Both dates are inserted as the caller passes them, so getGamesForRange relies on the caller to
   * format them the way the server expects.
   */
  private static final String GAMES_FOR_RANGE_ENDPOINT = "/events/?start_date=%s&end_date=%s";
  /**
   * The team id comes first and the season id second, matching the argument order of
   * getGamesForTeamSeason; the trainings template below uses the same order.
   */
  private static final String GAMES_FOR_SEASON_ENDPOINT = "/games?team_id=%s&season_id=%s";
  private static final String TRAININGS_FOR_SEASON_ENDPOINT = "/trainings?team_id=%s&season_id=%s";
  private static final String TEAM_SEASONS_ENDPOINT = "/teams/%s/seasons";
  private static final String ACCEPT_TEAM_INVITATION_ENDPOINT = "/team-invitations/%s";
  private static final String ACCEPT_PROPAGANDA_ALERT_ENDPOINT = "/member-propaganda-alerts/%s/read";
  private static final String MARK_CLUB_MESSAGE_READ_ENDPOINT = "/club-message-reads/%s";

  private static final String MEMBER_URL = "/members/%s";
  /**
   * Event id first, then member id, so getMemberEventAttendance fetches only that member's roster
   * entries for the event.
   */
  private static final String MEMBER_ROSTER_ENTRIES_ENDPOINT = "/events/%s/roster-entries?member_id=%s";
  private static final String TRAINING_ENDPOINT = "/trainings/%s";
  private static final String GAME_ENDPOINT = "/games/%s";

  /**
   * Profile and team image uploads post one multipart part each; the file names, JPEG mime type
   * and part name below fill the fields of HttpService.Part.
   */
  private static final String PROFILE_IMAGE_ENDPOINT = "/members/%s/profile-photo";
  private static final String TEAM_IMAGE_ENDPOINT = "/teams/%s/logo";
  private static final String PROFILE_IMAGE_FILENAME = "profile.jpg";
  private static final String PROFILE_IMAGE_MIME_TYPE = "image/jpeg";
  private static final String TEAM_IMAGE_FILENAME = "logo.jpg";
  private static final String TEAM_IMAGE_MIME_TYPE = "image/jpeg";
  /**
   * Both uploads use the same part name, so the server reads the image from the same form field
   * for profile photos and team logos.
   */
  private static final String PROFILE_IMAGE_BODY_PART_NAME = "file-field";
  private static final String TEAM_IMAGE_BODY_PART_NAME = "file-field";

  //translations
  private static final String TRANSLATION = "/translations/%s?include_strings=true&client_type=teamstuff-mobile";
  /**
   * TRANSLATIONS lists all translations and is read with the "translations" tag. The TRANSLATION
   * template above fetches one translation by id with its strings, for the mobile client type.
   */
  private static final String TRANSLATIONS = "/translations";
  private static final String TERMS_AND_CONDITIONS = "/terms-and-conditions";
  private static final String CLUBS_ENDPOINT = "/clubs";
  private static final String CLUB_TEAMS_ENDPOINT = "/clubs/%s/teams";
  /**
   * Club id, then start and end instants formatted by getZTimeFormat, as built in
   * getClubGamesDates.
   */
  private static final String CLUB_DATES_ENDPOINT = "/club-games/%s/dates?start_date=%s&end_date=%s";
  /**
   * Club id, formatted date, then the value of GameDayDirection.getDirection(); used only when a
   * direction other than CURRENT is given.
   */
  private static final String DIRECTIONAL_CLUB_GAMES_ENDPOINT = "/club-games/%s/%s/%s";
  /**
   * Club id and formatted date with no direction segment; getClubGamesForDay uses it for a null or
   * CURRENT direction.
   */
  private static final String CLUB_GAMES_ENDPOINT = "/club-games/%s/%s";
  private static final String CLUB_TEAM_WINS_ENDPOINT = "/clubs/%s/win-counts";
  private static final String CLUB_TEAM_ENDPOINT = "/clubs/%s/teams/%s";
  private static final String CLUB_MESSAGE_ENDPOINT = "/clubs/%s/messages";
  /**
   * The query value is fixed, so only the sponsor slots named "mobile" are requested for the club.
   */
  private static final String CLUB_SPONSORS_ENDPOINT = "/clubs/%s/sponsor-slots?name=mobile";
  private static final String GAMES_REMINDER_ENDPOINT = "/games/%s/reminder";
  private static final String TEAMS_REMINDER_ENDPOINT = "/teams/%s/reminder";
  private static final String TEAM_MESSAGE_UNREAD_MEMBERS_ENDPOINT = "/messages/%s/unread-members";


  /**
   * Empties every cached entry, then fetches the signed-in member's profiles with replaceCache set
   * to true, so the profiles cache is filled fresh. A stored user must exist in Preferences, since
   * its memberId is read directly.
   */
  public static void refreshCache(Context context) {
    TeamstuffCache.getInstance().clearAll();
    Preferences preferences = Preferences.getInstance(context);
    // Runs on the calling thread and its ServiceResponse is dropped; only its effect of filling
    // the "profiles" tag in the cache is kept.
    getMemberProfiles(context, preferences.getUser().memberId, true);
  }

  /**
   * The job always returns null instead of a ServiceResponse; what executeJob hands the callback
   * for a null result depends on TeamstuffServiceContext.
   */
  public static void refreshCache(final Context context, TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
          @Override
          public ServiceResponse<Void> execute() {
            refreshCache(context);
            return null;
          }
        }
    );
  }

  /**
   * Posts the email and password to the sessions endpoint. When LoginHelper does not judge the
   * response a failure, it stores the credentials and the returned API key, member id, nickname
   * and small photo URL in Preferences. The response comes back in either case, so callers still
   * inspect it for failure.
   */
  public static ServiceResponse<LoginResponse> login(Context context, String email, String password) {
    LoginRequest loginRequest = new LoginRequest(email, password);
    ServiceResponse<LoginResponse> response = HttpService.post(LoginResponse.class, context, LOGIN_ENDPOINT, loginRequest);
    // Only a successful login is saved, so a failed attempt leaves the earlier stored user
    // unchanged.
    if (!LoginHelper.isLoginFailed(response)) {
      LoginResponse result = response.result;
      // The plain password is stored next to the API key, as given; the member id saved here is
      // the one refreshCache later reads through getUser().memberId.
      Preferences.getInstance(context).saveLogin(email, password,
          result.apiKey, result.id, result.nickname, result.profilePhotoSmallUrl);
    }
    return response;
  }

  /**
   * Asynchronous form of login; the job only calls the synchronous method, so credentials are
   * saved to Preferences the same way.
   */
  public static void login(final Context context, final String email,
                           final String password, TeamstuffCallback<LoginResponse> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<LoginResponse>() {
      @Override
      public ServiceResponse<LoginResponse> execute() {
        return login(context, email, password);
      }
    });
  }


  /**
   * Plain GET without the cache, so each call fetches the team's recent messages again.
   */
  public static ServiceResponse<TeamMessage[]> getTeamMessages(Context context, String teamId) {
    return HttpService.get(TeamMessage[].class, context, String.format(MESSAGES_ENDPOINT, teamId));
  }

  /**
   * Callback form of getTeamMessages; no cache tag is involved because the synchronous call is
   * uncached.
   */
  public static void getTeamMessages(final Context context, final String teamId,
                                     TeamstuffCallback<TeamMessage[]> callback) {
    TeamstuffServiceContext.executeJob(context, callback,
        new TeamstuffServiceContext.AsyncJob<TeamMessage[]>() {
          @Override
          public ServiceResponse<TeamMessage[]> execute() {
            return getTeamMessages(context, teamId);
          }
        });
  }

  /**
   * Cached under the "teams" tag, so setTeamImage or clearAll drops it. With replaceCache true the
   * request goes to the server even when a cached copy exists.
   */
  public static ServiceResponse<LeagueResponse> getLeague(Context context, String leagueId,
                                                          boolean replaceCache) {
    return HttpService.cachedGet(LeagueResponse.class, context,
        String.format(LEAGUE_LOOKUP_ENDPOINT, leagueId), "teams", replaceCache);
  }


  public static void getLeague(final Context context, final String leagueId,
                               TeamstuffCallback<LeagueResponse> callback, final boolean replaceCache) {
    TeamstuffServiceContext.executeJob(context, callback,
        new TeamstuffServiceContext.AsyncJob<LeagueResponse>() {
          @Override
          public ServiceResponse<LeagueResponse> execute() {
            return getLeague(context, leagueId, replaceCache);
          }
        });
  }

  /**
   * PUT with a null body to the team reminder path; nothing is cleared from the cache because no
   * cached data is changed locally.
   */
  public static ServiceResponse<Void> remindTeamPlayers(Context context, String teamId) {
    return HttpService.put(Void.class, context, String.format(TEAMS_REMINDER_ENDPOINT, teamId), null);
  }

  public static void remindTeamPlayers(final Context context, final String teamId, TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback,
        new TeamstuffServiceContext.AsyncJob<Void>() {
          @Override
          public ServiceResponse<Void> execute() {
            return remindTeamPlayers(context, teamId);
          }
        });
  }

  /**
   * Same as remindTeamPlayers but for one game id, again a PUT with no body.
   */
  public static ServiceResponse<Void> remindGamePlayers(Context context, String gameId) {
    return HttpService.put(Void.class, context, String.format(GAMES_REMINDER_ENDPOINT, gameId), null);
  }

  public static void remindGamePlayers(final Context context, final String gameId, TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback,
        new TeamstuffServiceContext.AsyncJob<Void>() {
          @Override
          public ServiceResponse<Void> execute() {
            return remindGamePlayers(context, gameId);
          }
        });
  }


  /**
   * Builds a single JPEG multipart part from the raw bytes and posts it to the member's
   * profile-photo path. The bytes are sent as given and are not checked to be a JPEG.
   */
  public static ServiceResponse<Void> setProfileImage(final Context context, String memberId, final byte[] imageData) {
    HttpService.Part part = new HttpService.Part();
    part.data = imageData;
    part.fileName = PROFILE_IMAGE_FILENAME;
    part.mimeType = PROFILE_IMAGE_MIME_TYPE;
    part.partName = PROFILE_IMAGE_BODY_PART_NAME;
    String uri = String.format(PROFILE_IMAGE_ENDPOINT, memberId);
    // The "profiles" tag is cleared before the upload, so it is cleared even if the post then
    // fails.
    TeamstuffCache.getInstance().clearByTag("profiles");
    return HttpService.post(Void.class, context, uri, new HttpService.Part[]{part});
  }


  /**
   * The game id for the path is read from the request object, so it must be set before calling;
   * cached "events" reads are cleared first.
   */
  public static ServiceResponse<Void> updateGameScore(Context context, GameScoreUpdateRequest gameScoreUpdateRequest) {
    TeamstuffCache.getInstance().clearByTag("events");
    String uri = String.format(GAME_UPDATE_ENDPOINT, gameScoreUpdateRequest.id);
    return HttpService.put(Void.class, context, uri, gameScoreUpdateRequest);
  }

  /**
   * Cached under the "alerts" tag, which the mark-read and mark-hidden methods clear so the next
   * read shows the new state.
   */
  public static ServiceResponse<AlertsResponse> getAlerts(Context context, boolean replaceCache) {
    return HttpService.cachedGet(AlertsResponse.class, context, ALERTS_ENDPOINT, "alerts", replaceCache);
  }


  /**
   * Callback form of getAlerts; replaceCache is passed through unchanged.
   */
  public static void getAlerts(final Context context, TeamstuffCallback<AlertsResponse> callback,
                               final boolean replaceCache) {
    TeamstuffServiceContext.executeJob(context, callback,
        new TeamstuffServiceContext.AsyncJob<AlertsResponse>() {
          @Override
          public ServiceResponse<AlertsResponse> execute() {
            return getAlerts(context, replaceCache);
          }
        });
  }

  /**
   * Uncached GET of one team membership by id.
   */
  public static ServiceResponse<TeamMembership> getTeamPlayer(Context context, String playerId) {
    return HttpService.get(TeamMembership.class, context, String.format(MEMBERSHIP_ENDPOINT, playerId));
  }

  /**
   * Cached under "profiles", the tag cleared by setProfileImage and the saveProfile methods;
   * refreshCache calls this with replaceCache true.
   */
  public static ServiceResponse<ProfilesResponse> getMemberProfiles(Context context,
                                                                    String memberId, boolean replaceCache) {
    return HttpService.cachedGet(ProfilesResponse.class, context,
        String.format(MEMBER_PROFILES_ENDPOINT, memberId), "profiles", replaceCache);
  }

  /**
   * Roster entries for one game, cached under "events" so roster updates and score updates clear
   * them.
   */
  public static ServiceResponse<RosterEntry[]> getGameAttendance(Context context, String gameId, boolean replaceCache) {
    return HttpService.cachedGet(RosterEntry[].class, context,
        String.format(ROSTER_ENTRIES_ENDPOINT, gameId), "events", replaceCache);

  }

  /**
   * Callback form that calls getGameAttendance; the event id passed here is used as the game id in
   * the roster-entries path.
   */
  public static void getEventAttendance(final Context context, final String gameId,
                                        TeamstuffCallback<RosterEntry[]> callback, final boolean replaceCache) {
    TeamstuffServiceContext.executeJob(context, callback,
        new TeamstuffServiceContext.AsyncJob<RosterEntry[]>() {
          @Override
          public ServiceResponse<RosterEntry[]> execute() {
            return getGameAttendance(context, gameId, replaceCache);
          }
        });
  }

  /**
   * Uses the per-member roster template, so the cache key differs from getGameAttendance even for
   * the same event, but both share the "events" tag and are cleared together.
   */
  public static ServiceResponse<RosterEntry[]> getMemberEventAttendance(Context context, String gameId,
                                                                        String memberId, boolean replaceCache) {
    return HttpService.cachedGet(RosterEntry[].class, context,
        String.format(MEMBER_ROSTER_ENTRIES_ENDPOINT, gameId, memberId), "events",
        replaceCache);
  }

  /**
   * Single game cached under "events"; the path template matches GAME_UPDATE_ENDPOINT, which
   * updateGameScore writes to.
   */
  public static ServiceResponse<Game> getGame(Context context, String gameId, boolean replaceCache) {
    return HttpService.cachedGet(Game.class, context,
        String.format(GAME_ENDPOINT, gameId), "events", replaceCache);
  }

  /**
   * Single training cached under "events", cleared by the same writes as games.
   */
  public static ServiceResponse<Training> getTraining(Context context, String trainingId, boolean replaceCache) {
    return HttpService.cachedGet(Training.class, context,
        String.format(TRAINING_ENDPOINT, trainingId), "events", replaceCache);
  }

  /**
   * Duties of one event, also under "events".
   */
  public static ServiceResponse<Duty[]> getEventDuties(Context context, String gameId, boolean replaceCache) {
    return HttpService.cachedGet(Duty[].class, context, String.format(EVENT_DUTIES_ENDPOINT, gameId),
        "events", replaceCache);
  }

  /**
   * The member's teams, cached under "teams".
   */
  public static ServiceResponse<TeamsResponse> getTeams(Context context, boolean replaceCache) {
    return HttpService.cachedGet(TeamsResponse.class, context, TEAMS_ENDPOINT, "teams", replaceCache);
  }

  /**
   * Posts the message object itself as the body; the cache is left as it is, and the uncached
   * getTeamMessages sees the new message on its next call.
   */
  public static ServiceResponse<MessageResponse> createMessage(Context context, TeamMessage teamMessage) {
    return HttpService.post(MessageResponse.class, context, CREATE_MESSAGE_ENDPOINT, teamMessage);
  }


  /**
   * Creates or updates a roster entry depending on whether its id is null. Both "events" and
   * "calendar" are cleared first, because attendance shows up in event detail and in date-range
   * schedules.
   */
  public static ServiceResponse<RosterEntry> updateRosterEntry(Context context, RosterEntry rosterEntry) {
    TeamstuffCache.getInstance().clearByTag("events");
    TeamstuffCache.getInstance().clearByTag("calendar");
    // Only null counts as new here. For example, an entry with id null is posted to
    // /roster-entries, while id "42" is put to /roster-entries/42.
    boolean create = (rosterEntry.id == null);
    RosterEntryUpdateRequest rosterEntryUpdateRequest = new RosterEntryUpdateRequest(rosterEntry);
    // The same RosterEntryUpdateRequest body is used for both create and update; only the path and
    // HTTP method differ.
    String uri = create ? ROSTER_CREATE_ENDPOINT :
        String.format(ROSTER_UPDATE_ENDPOINT, rosterEntry.id);
    return create ? HttpService.post(RosterEntry.class, context, uri, rosterEntryUpdateRequest) :
        HttpService.put(RosterEntry.class, context, uri, rosterEntryUpdateRequest);
  }

  /**
   * Games for one team and season, cached under "events".
   */
  public static ServiceResponse<GamesResponse> getGamesForTeamSeason(Context context, String teamId,
                                                                     String seasonId, boolean replaceCache) {
    return HttpService.cachedGet(GamesResponse.class, context,
        String.format(GAMES_FOR_SEASON_ENDPOINT, teamId, seasonId),
        "events", replaceCache);
  }

  /**
   * Trainings for one team and season, cached under "events" alongside the games.
   */
  public static ServiceResponse<TrainingsResponse> getTrainingsForTeamSeason(Context context, String teamId,
                                                                             String seasonId, boolean replaceCache) {
    return HttpService.cachedGet(TrainingsResponse.class, context,
        String.format(TRAININGS_FOR_SEASON_ENDPOINT, teamId, seasonId),
        "events", replaceCache);
  }

  /**
   * Seasons of a team, cached under "teams" since they belong to team data rather than events.
   */
  public static ServiceResponse<Season[]> getSeasonsForTeam(Context context, String teamId, boolean replaceCache) {
    return HttpService.cachedGet(Season[].class, context,
        String.format(TEAM_SEASONS_ENDPOINT, teamId), "teams", replaceCache);
  }


  /**
   * Posts the push registration id wrapped in a GCMRequest; no cache is touched.
   */
  public static ServiceResponse<Void> registerGcmId(Context context, String gcmRegistrationId) {
    GCMRequest gcmRequest = new GCMRequest(gcmRegistrationId);
    return HttpService.post(Void.class, context, GCM_REGISTRATION_ENDPOINT, gcmRequest);
  }

  public static void registerGcmId(final Context context, final String gcmRegistrationId,
                                   TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        return registerGcmId(context, gcmRegistrationId);
      }
    });
  }

  /**
   * Deletes a push registration id. When memberId is non-null the member_id query is added; when
   * it is null the plain path is used.
   */
  public static ServiceResponse<Void> unregisterGcmId(Context context, String gcmRegistrationId, String memberId) {
    // For example, id "abc" with member "7" gives /gcm-registration-ids/abc?member_id=7, and with
    // a null member gives /gcm-registration-ids/abc.
    String uri = memberId != null ?
        String.format(GCM_UNREGISTER_WITH_MEMBER_ID_ENDPOINT, gcmRegistrationId, memberId) :
        String.format(GCM_UNREGISTER_ENDPOINT, gcmRegistrationId);
    return HttpService.delete(Void.class, context, uri);
  }

  public static void unregisterGcmId(final Context context, final String gcmRegistrationId,
                                     final String memberId, TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        return unregisterGcmId(context, gcmRegistrationId, memberId);
      }
    });
  }


  /**
   * Schedule for a date range, cached under "calendar", the tag roster writes clear.
   */
  public static ServiceResponse<ScheduleResponse> getGamesForRange(Context context,
                                                                   String start_date, String end_date, boolean replaceCache) {
    return HttpService.cachedGet(ScheduleResponse.class, context,
        String.format(GAMES_FOR_RANGE_ENDPOINT, start_date, end_date),
        "calendar", replaceCache);
  }

  /**
   * Convenience overload that passes a null callback, leaving the callback-free path to
   * executeJob.
   */
  public static void markClubMessageRead(final Context context, final String messageGuid) {
    markClubMessageRead(context, messageGuid, null);
  }

  /**
   * The "alerts" tag is cleared inside the job before the PUT, so the next getAlerts refetches
   * even if this request fails.
   */
  public static void markClubMessageRead(final Context context, final String messageGuid,
                                         TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        TeamstuffCache.getInstance().clearByTag("alerts");
        String uri = String.format(MARK_CLUB_MESSAGE_READ_ENDPOINT, messageGuid);
        return HttpService.put(Void.class, context, uri, null);
      }
    });
  }

  /**
   * Marks a team message read with a null callback, so the caller gets no result; "alerts" is
   * cleared first, as in markClubMessageRead.
   */
  public static void markTeamMessageRead(final Context context, final String messageGuid) {
    TeamstuffServiceContext.executeJob(context, null, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        TeamstuffCache.getInstance().clearByTag("alerts");
        String uri = String.format(MARK_TEAM_MESSAGE_READ_ENDPOINT, messageGuid);
        return HttpService.put(Void.class, context, uri, null);
      }
    });
  }

  /**
   * Same flow as markTeamMessageRead but to the hide path, also passing a null callback.
   */
  public static void markTeamMessageHidden(final Context context, final String messageGuid) {
    TeamstuffServiceContext.executeJob(context, null, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        TeamstuffCache.getInstance().clearByTag("alerts");
        String uri = String.format(MARK_TEAM_MESSAGE_HIDDEN_ENDPOINT, messageGuid);
        return HttpService.put(Void.class, context, uri, null);
      }
    });
  }

  /**
   * Accepts an invitation by PUTting the accept request built from the invitation and nickname,
   * then wipes and rebuilds the cache, because a new team membership can change teams, events and
   * alerts.
   */
  public static void acceptTeamInvitation(final Context context,
                                          final TeamInvitation teamInvitation,
                                          final String nickName,
                                          TeamstuffCallback<BaseResponse> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<BaseResponse>() {
      @Override
      public ServiceResponse<BaseResponse> execute() {
        String uri = String.format(ACCEPT_TEAM_INVITATION_ENDPOINT, teamInvitation.guid);
        final ServiceResponse<BaseResponse> baseResponseServiceResponse =
            HttpService.put(BaseResponse.class, context, uri, teamInvitation.getAcceptRequest(nickName));
        // refreshCache below also calls clearAll, so the cache ends up emptied and then holds only
        // the freshly fetched profiles.
        TeamstuffCache.getInstance().clearAll();
        // Runs after the PUT whatever its outcome, and needs a stored user in Preferences, since
        // refreshCache reads its memberId.
        refreshCache(context);
        return baseResponseServiceResponse;
      }
    });
  }

  /**
   * Package-private synchronous call; outside callers reach it only through the callback overload
   * below. The result is an uncached list of members who have not read the message.
   */
  static ServiceResponse<Member[]> getTeamMessageUnreadMembers(Context context, String messageId) {
    return HttpService.get(Member[].class, context, String.format(TEAM_MESSAGE_UNREAD_MEMBERS_ENDPOINT, messageId));
  }

  public static void getTeamMessageUnreadMembers(final Context context, final String messageId,
                                                 TeamstuffCallback<Member[]> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Member[]>() {
      @Override
      public ServiceResponse<Member[]> execute() {
        return getTeamMessageUnreadMembers(context, messageId);
      }
    });
  }

  /**
   * Callback form of the cached getGame; replaceCache forces a server fetch.
   */
  public static void getGame(final Context context, final String gameId,
                             TeamstuffCallback<Game> callback, final boolean replaceCache) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Game>() {
      @Override
      public ServiceResponse<Game> execute() {
        return getGame(context, gameId, replaceCache);
      }
    });
  }

  public static void getTraining(final Context context, final String trainingId,
                                 TeamstuffCallback<Training> callback, final boolean replaceCache) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Training>() {
      @Override
      public ServiceResponse<Training> execute() {
        return getTraining(context, trainingId, replaceCache);
      }
    });
  }

  /**
   * Callback form of getMemberEventAttendance, passing event and member ids in the same order.
   */
  public static void getMemberEventAttendance(final Context context, final String gameId,
                                              final String memberId,
                                              TeamstuffCallback<RosterEntry[]> callback,
                                              final boolean replaceCache) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<RosterEntry[]>() {
      @Override
      public ServiceResponse<RosterEntry[]> execute() {
        return getMemberEventAttendance(context, gameId, memberId, replaceCache);
      }
    });
  }

  public static void getEventDuties(final Context context, final String gameId,
                                    TeamstuffCallback<Duty[]> callback, final boolean replaceCache) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Duty[]>() {
      @Override
      public ServiceResponse<Duty[]> execute() {
        return getEventDuties(context, gameId, replaceCache);
      }
    });
  }

  /**
   * Posts the email in an EmailRequest to the password reset path; the BaseResponse is passed to
   * the callback as returned.
   */
  public static void requestPasswordReset(final Context context, final String email, TeamstuffCallback<BaseResponse> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<BaseResponse>() {
      @Override
      public ServiceResponse<BaseResponse> execute() {
        EmailRequest emailRequest = new EmailRequest(email);
        return HttpService.post(BaseResponse.class, context, PASSWORD_RESET_URL, emailRequest);
      }
    });
  }


  /**
   * Uncached GET of one member built entirely inside the job; there is no synchronous counterpart.
   */
  public static void getMember(final Context context, final String memberId, TeamstuffCallback<Member> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Member>() {
      @Override
      public ServiceResponse<Member> execute() {
        String uri = String.format(MEMBER_URL, memberId);
        return HttpService.get(Member.class, context, uri);
      }
    });

  }

  /**
   * Uncached list of a member's extra emails; delete and add below leave the cache as it is, which
   * is why this read does not use it.
   */
  public static void getAdditionalEmails(final Context context, final String memberId,
                                         TeamstuffCallback<AdditionalEmail[]> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<AdditionalEmail[]>() {
      @Override
      public ServiceResponse<AdditionalEmail[]> execute() {
        String uri = String.format(GET_MEMBER_ADDITIONAL_EMAILS_URL, memberId);
        return HttpService.get(AdditionalEmail[].class, context, uri);
      }
    });

  }

  /**
   * Each member setting method from here on PUTs a small request object to the same /members/{id}
   * path; this one sends only the new email.
   */
  public static void updateMemberEmail(final Context context, final Member member, final String email,
                                       TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        String uri = String.format(UPDATE_MEMBER_ENDPOINT, member.id);
        EmailRequest emailRequest = new EmailRequest(email);
        return HttpService.put(Void.class, context, uri, emailRequest);
      }
    });

  }

  /**
   * Sends the current and new password together in one request to the member path; the stored
   * login in Preferences is not changed here.
   */
  public static void updateMemberPassword(final Context context, final String memberId,
                                          final String currentPassword, final String newPassword,
                                          TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        String uri = String.format(UPDATE_MEMBER_ENDPOINT, memberId);
        UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(currentPassword, newPassword);
        return HttpService.put(Void.class, context, uri, updatePasswordRequest);
      }
    });

  }

  /**
   * The additional email's id forms the delete path, so the object must already carry the id the
   * server assigned.
   */
  public static void deleteAdditionalEmail(final Context context, final AdditionalEmail additionalEmail,
                                           TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        String uri = String.format(DELETE_ADDITIONAL_EMAIL_ENDPOINT, additionalEmail.id);
        return HttpService.delete(Void.class, context, uri);
      }
    });
  }

  /**
   * Posts the member id and address and returns the created AdditionalEmail, whose id can later be
   * used by deleteAdditionalEmail.
   */
  public static void addAdditionalEmail(final Context context, final Member member,
                                        final String email,
                                        TeamstuffCallback<AdditionalEmail> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<AdditionalEmail>() {
      @Override
      public ServiceResponse<AdditionalEmail> execute() {
        AddAdditionalEmailRequest addAdditionalEmailRequest =
            new AddAdditionalEmailRequest(member.id, email);
        return HttpService.post(AdditionalEmail.class, context,
            ADD_ADDITIONAL_EMAIL_ENDPOINT, addAdditionalEmailRequest);
      }
    });
  }

  /**
   * Sends only the reminder email on/off flag for the member.
   */
  public static void setGameReminderEmailsEnabled(final Context context, final Member member,
                                                  final boolean isEnabled,
                                                  TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        String uri = String.format(UPDATE_MEMBER_ENDPOINT, member.id);
        GameReminderEmailsToggleRequest gameReminderEmailsToggleRequest =
            new GameReminderEmailsToggleRequest(isEnabled);
        return HttpService.put(Void.class, context, uri, gameReminderEmailsToggleRequest);
      }
    });

  }

  /**
   * The period is sent as seconds, as the parameter name says; for example a one-day reminder
   * would be 86400.
   */
  public static void setGameReminderEmailsTime(final Context context, final Member member,
                                               final int periodInSeconds, TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        String uri = String.format(UPDATE_MEMBER_ENDPOINT, member.id);
        GameReminderEmailsTimeRequest gameReminderEmailsTimeRequest =
            new GameReminderEmailsTimeRequest(periodInSeconds);
        return HttpService.put(Void.class, context, uri, gameReminderEmailsTimeRequest);
      }
    });

  }

  /**
   * Same pattern as the reminder email toggle, for reminder alerts.
   */
  public static void setGameReminderAlertsEnabled(final Context context, final Member member,
                                                  final boolean isEnabled,
                                                  TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        String uri = String.format(UPDATE_MEMBER_ENDPOINT, member.id);
        GameReminderAlertsToggleRequest gameReminderAlertsToggleRequest =
            new GameReminderAlertsToggleRequest(isEnabled);
        return HttpService.put(Void.class, context, uri, gameReminderAlertsToggleRequest);
      }
    });

  }

  /**
   * Reminder alert lead time in seconds, sent through the member update path.
   */
  public static void setGameReminderAlertsTime(final Context context, final Member member,
                                               final int periodInSeconds, TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        String uri = String.format(UPDATE_MEMBER_ENDPOINT, member.id);
        GameReminderAlertsTimeRequest gameReminderAlertsTimeRequest =
            new GameReminderAlertsTimeRequest(periodInSeconds);
        return HttpService.put(Void.class, context, uri, gameReminderAlertsTimeRequest);
      }
    });

  }

  /**
   * Callback form of the create-or-update roster logic, clearing "events" and "calendar" inside
   * the job before the request.
   */
  public static void setRosterEntryStatus(final Context context, final RosterEntry rosterEntry, TeamstuffCallback<RosterEntry> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<RosterEntry>() {
      @Override
      public ServiceResponse<RosterEntry> execute() {
        TeamstuffCache.getInstance().clearByTag("events");
        TeamstuffCache.getInstance().clearByTag("calendar");
        // TextUtils.isEmpty treats both null and an empty string as a new entry, so an id of "" is
        // posted to the create path here, while updateRosterEntry only posts for null.
        if (TextUtils.isEmpty(rosterEntry.id)) {
          return HttpService.post(RosterEntry.class, context, ROSTER_CREATE_ENDPOINT,
              new RosterEntryUpdateRequest(rosterEntry));
        } else {
          String uri = String.format(ROSTER_UPDATE_ENDPOINT, rosterEntry.id);
          return HttpService.put(RosterEntry.class, context, uri,
              new RosterEntryUpdateRequest(rosterEntry));
        }
      }
    });
  }

  /**
   * Cached under "translations" with replaceCache false, so once stored only clearAll drops it;
   * nothing in this class clears that tag.
   */
  public static ServiceResponse<Translation[]> getTranslations(Context context) {
    return HttpService.cachedGet(Translation[].class, context, TRANSLATIONS, "translations", false);
  }

  /**
   * Fetches one translation with its strings by the given translation's id, uncached, so each call
   * goes to the server.
   */
  public static void getTranslation(Context context, Translation translation, TeamstuffCallback<Translation> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Translation>() {
      @Override
      public ServiceResponse<Translation> execute() {
        return HttpService.get(Translation.class, context, String.format(TRANSLATION, translation.id));
      }
    });

  }

  /**
   * Callback form that repeats the cachedGet of getTranslations instead of calling it; both share
   * the same path and tag and so the same cache entry.
   */
  public static void getTranslations(final Context context, TeamstuffCallback<Translation[]> callback) {
    TeamstuffServiceContext.executeJob(context, callback,
        new TeamstuffServiceContext.AsyncJob<Translation[]>() {
          @Override
          public ServiceResponse<Translation[]> execute() {
            return HttpService.cachedGet(Translation[].class, context, TRANSLATIONS, "translations", false);
          }
        });

  }

  /**
   * Cached under "terms" and never forced to refresh here, so only clearAll drops it.
   */
  public static ServiceResponse<TermsAndConditionsResponse> getTermsAndConditions(Context context) {
    return HttpService.cachedGet(TermsAndConditionsResponse.class, context, TERMS_AND_CONDITIONS, "terms", false);
  }

  /**
   * Posts the sign-up request and returns a LoginResponse, but unlike login it stores nothing in
   * Preferences.
   */
  public static void signUp(final Context context, final SignUpRequest request, TeamstuffCallback<LoginResponse> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<LoginResponse>() {
      @Override
      public ServiceResponse<LoginResponse> execute() {
        return HttpService.post(LoginResponse.class, context, SIGN_UP_ENDPOINT, request);
      }
    });

  }

  /**
   * Team logo upload built the same way as setProfileImage, clearing "teams" before the post so
   * team lists and league data refetch.
   */
  public static ServiceResponse<Void> setTeamImage(final Context context,
                                                   final String teamId, final byte[] imageData) {
    HttpService.Part part = new HttpService.Part();
    part.data = imageData;
    part.fileName = TEAM_IMAGE_FILENAME;
    part.mimeType = TEAM_IMAGE_MIME_TYPE;
    part.partName = TEAM_IMAGE_BODY_PART_NAME;
    String uri = String.format(TEAM_IMAGE_ENDPOINT, teamId);
    // Cleared before the request, so it happens even if the upload fails.
    TeamstuffCache.getInstance().clearByTag("teams");
    return HttpService.post(Void.class, context, uri, new HttpService.Part[]{part});
  }

  /**
   * PUTs the about section and clears "profiles" after the request, whatever its result; the
   * updated Member is returned.
   */
  public static void saveProfileAbout(final Context context, final String memberId,
                                      final AboutUpdateRequest request,
                                      TeamstuffCallback<Member> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Member>() {
      @Override
      public ServiceResponse<Member> execute() {
        ServiceResponse<Member> response = HttpService.put(Member.class, context,
            String.format(UPDATE_MEMBER_ENDPOINT, memberId), request);
        TeamstuffCache.getInstance().clearByTag("profiles");
        return response;
      }
    });
  }

  /**
   * Same flow as saveProfileAbout with the contact request body.
   */
  public static void saveProfileContact(final Context context, final String memberId,
                                        final ContactUpdateRequest request,
                                        TeamstuffCallback<Member> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Member>() {
      @Override
      public ServiceResponse<Member> execute() {
        ServiceResponse<Member> response = HttpService.put(Member.class, context,
            String.format(UPDATE_MEMBER_ENDPOINT, memberId), request);
        TeamstuffCache.getInstance().clearByTag("profiles");
        return response;
      }
    });
  }

  /**
   * Same flow as saveProfileAbout with the medical request body.
   */
  public static void saveProfileMedical(final Context context, final String memberId,
                                        final MedicalUpdateRequest request,
                                        TeamstuffCallback<Member> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Member>() {
      @Override
      public ServiceResponse<Member> execute() {
        ServiceResponse<Member> response = HttpService.put(Member.class, context,
            String.format(UPDATE_MEMBER_ENDPOINT, memberId), request);
        TeamstuffCache.getInstance().clearByTag("profiles");
        return response;
      }
    });
  }

  /**
   * Toggles the family page through the member path and returns the updated Member; the cache is
   * left as it is.
   */
  public static void setFamilyPageEnabled(final Context context, final Member member,
                                          final boolean enabled, TeamstuffCallback<Member> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Member>() {
      @Override
      public ServiceResponse<Member> execute() {
        String uri = String.format(UPDATE_MEMBER_ENDPOINT, member.id);
        FamilyPageToggleRequest familyPageToggleRequest = new FamilyPageToggleRequest(enabled);
        return HttpService.put(Member.class, context, uri, familyPageToggleRequest);
      }
    });
  }

  /**
   * Toggles contact detail sharing through the member path and returns the updated Member.
   */
  public static void setContactDetailsSharingEnabled(final Context context, final Member member,
                                                     final boolean enabled, TeamstuffCallback<Member> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Member>() {
      @Override
      public ServiceResponse<Member> execute() {
        String uri = String.format(UPDATE_MEMBER_ENDPOINT, member.id);
        SharedContactDetailsToggleRequest sharedContactDetailsToggleRequest = new SharedContactDetailsToggleRequest(enabled);
        return HttpService.put(Member.class, context, uri, sharedContactDetailsToggleRequest);
      }
    });
  }

  /**
   * Sets the family label through the member path and returns the updated Member.
   */
  public static void setFamilyLabel(final Context context, final Member member,
                                    final String label, TeamstuffCallback<Member> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Member>() {
      @Override
      public ServiceResponse<Member> execute() {
        String uri = String.format(UPDATE_MEMBER_ENDPOINT, member.id);
        FamilyLabelUpdateRequest familyLabelUpdateRequest = new FamilyLabelUpdateRequest(label);
        return HttpService.put(Member.class, context, uri, familyLabelUpdateRequest);
      }
    });
  }

  /**
   * Callback form that repeats the cached clubs read, always with replaceCache false.
   */
  public static void getClubs(final Context context, TeamstuffCallback<Club[]> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Club[]>() {
      @Override
      public ServiceResponse<Club[]> execute() {
        return HttpService.cachedGet(Club[].class, context, CLUBS_ENDPOINT, "clubs", false);
      }
    });
  }

  public static ServiceResponse<Club[]> getClubs(Context context) {
    return HttpService.cachedGet(Club[].class, context, CLUBS_ENDPOINT, "clubs", false);
  }

  /**
   * Teams of a club cached under "teams"; refreshCache here is the boolean passed to cachedGet as
   * replaceCache, not the method of that name.
   */
  public static ServiceResponse<Team[]> getClubTeams(Context context, String clubId, boolean refreshCache) {
    String uri = String.format(CLUB_TEAMS_ENDPOINT, clubId);
    return HttpService.cachedGet(Team[].class, context, uri, "teams", refreshCache);
  }

  /**
   * Game dates for a club between two instants, both formatted in UTC, cached under "calendar".
   */
  public static ServiceResponse<GameDate[]> getClubGamesDates(Context context, String clubId, Date startDate,
                                                              Date endDate, boolean refreshCache) {
    // A new formatter per call keeps concurrent jobs from sharing one SimpleDateFormat, which is
    // not thread-safe.
    SimpleDateFormat simpleDateFormat = getZTimeFormat();
    String uri = String.format(CLUB_DATES_ENDPOINT,
        clubId,
        simpleDateFormat.format(startDate),
        simpleDateFormat.format(endDate));
    return HttpService.cachedGet(GameDate[].class, context, uri, "calendar", refreshCache);
  }

  /**
   * Games for one club day, with an optional direction that picks the longer path, cached under
   * "calendar".
   */
  public static ServiceResponse<GameDayResponse> getClubGamesForDay(Context context, String clubId, Date date,
                                                                    GameDayDirection direction, boolean refreshCache) {
    SimpleDateFormat simpleDateFormat = getZTimeFormat();
    String uri;
    // A null direction is handled like CURRENT, so callers can omit it; for example NEXT-style
    // values add a third path segment from getDirection().
    if (direction == null
        || direction == GameDayDirection.CURRENT) {
      uri = String.format(CLUB_GAMES_ENDPOINT, clubId, simpleDateFormat.format(date));
    } else {
      uri = String.format(DIRECTIONAL_CLUB_GAMES_ENDPOINT,
          clubId,
          simpleDateFormat.format(date),
          direction.getDirection());
    }
    return HttpService.cachedGet(GameDayResponse.class, context, uri, "calendar", refreshCache);
  }

  /**
   * Builds a new formatter on each call that writes instants as year-month-day, a literal T,
   * hours:minutes:seconds and a literal Z, always in UTC.
   */
  public static SimpleDateFormat getZTimeFormat() {
    // The Z is quoted text, not a zone pattern, so it is correct only because the time zone is
    // forced to UTC on the next line.
    SimpleDateFormat zTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    // Without this the device zone would be used; for example 09:00 on a device at UTC+10 is
    // written as 23:00 of the previous day.
    zTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    return zTimeFormat;
  }

  /**
   * Win counts come back as a raw Map, since no model class is given; cached under "teams".
   */
  public static ServiceResponse<Map> getClubTeamsWins(Context context, String clubId, boolean refreshCache) {
    return HttpService.cachedGet(Map.class, context, String.format(CLUB_TEAM_WINS_ENDPOINT, clubId),
        "teams", refreshCache);
  }

  /**
   * One team of a club, cached under "clubs" with no forced refresh, so only clearAll drops it.
   */
  public static void getTeamForClub(final Context context, final String clubId, final String teamId,
                                    TeamstuffCallback<Team> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Team>() {
      @Override
      public ServiceResponse<Team> execute() {
        String uri = String.format(CLUB_TEAM_ENDPOINT, clubId, teamId);
        return HttpService.cachedGet(Team.class, context, uri, "clubs", false);
      }
    });

  }

  /**
   * Club messages cached under their own "club_messages" tag; addClubMessage does not clear it, so
   * a new post shows only after a forced refresh or clearAll.
   */
  public static ServiceResponse<ClubMessage[]> getClubMessages(Context context, final String clubId, boolean replaceCache) {
    return HttpService.cachedGet(ClubMessage[].class, context, String.format(CLUB_MESSAGE_ENDPOINT, clubId), "club_messages", replaceCache);
  }

  /**
   * Sets the message's expiry, then posts it to the club's messages path and returns the created
   * ClubMessage.
   */
  public static void addClubMessage(final Context context, final String clubId,
                                    final ClubMessage message,
                                    TeamstuffCallback<ClubMessage> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<ClubMessage>() {
      @Override
      public ServiceResponse<ClubMessage> execute() {
        // Uses the device's default calendar and zone; adding to DAY_OF_YEAR rolls over month and
        // year ends, so a message from the last days of a month expires in the next.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, MESSAGE_EXPIRY_DAYS);
        // Writes into the caller's message object, so the expiry stays set on it after the call.
        message.expiresAt = calendar.getTime();
        String uri = String.format(CLUB_MESSAGE_ENDPOINT, clubId);
        return HttpService.post(ClubMessage.class, context, uri,
            new AddClubMessageRequest(message));
      }
    });
  }

  /**
   * Sponsor slots cached under "club_sponsors", with refreshCache passed as replaceCache.
   */
  public static ServiceResponse<ClubSponsorsResponse[]> getClubSponsors(Context context, String clubId, boolean refreshCache) {
    return HttpService.cachedGet(ClubSponsorsResponse[].class, context, String.format(CLUB_SPONSORS_ENDPOINT, clubId), "club_sponsors", refreshCache);
  }

  /**
   * PUTs the alert object itself to its read path, then clears the cache entry keyed "alerts"
   * after the request.
   */
  public static void markPropagandaAlertAsRead(final Context context, final PropagandaAlert propagandaAlert, TeamstuffCallback<Void> callback) {
    TeamstuffServiceContext.executeJob(context, callback, new TeamstuffServiceContext.AsyncJob<Void>() {
      @Override
      public ServiceResponse<Void> execute() {
        String uri = String.format(ACCEPT_PROPAGANDA_ALERT_ENDPOINT, propagandaAlert.guid);
        final ServiceResponse<Void> voidServiceResponse = HttpService.put(Void.class, context, uri, propagandaAlert);
        // Unlike the other mark methods this uses clearByKey, not clearByTag, so what it removes
        // depends on how TeamstuffCache matches keys.
        TeamstuffCache.getInstance().clearByKey("alerts");
        return voidServiceResponse;
      }
    });
  }
}
