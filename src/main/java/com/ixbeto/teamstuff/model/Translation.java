/*
 * Describes a downloadable translation and its string map; getFilename derives a file name from id
 * and version. DEFAULT is a built-in entry with id -1, version 1 and no string map.
 */
package com.ixbeto.teamstuff.model;

import java.util.Map;

public class Translation {
	public static final Translation DEFAULT =
			new Translation(-1L, "English", "Squadhub Default", "Squadhub",
					null, 1L, null);

	public Long id;
	public String languageName;
	public String name;
	public String ownerPublicName;
	public String ranking;
	public Long versionNum;

	public Map<String, String> strings;

	public Translation() {
	}

	public Translation(Long id, String languageName, String name, String ownerPublicName, String ranking, Long versionNum, Map<String, String> strings) {
		this.id = id;
		this.languageName = languageName;
		this.name = name;
		this.ownerPublicName = ownerPublicName;
		this.ranking = ranking;
		this.versionNum = versionNum;
		this.strings = strings;
	}

	public String getFilename() {
		// Example: DEFAULT gives "squadhub.example_-1_1.json"; a null id or version prints as
		// "null".
		return "squadhub.example_" + id + "_" + versionNum + ".json";
	}
}
