/*
 * One stored credential, with a name, login, password, notes, favorite flag and a modification
 * time. Records are matched by id when importing and ordered by name and login.
 */
package de.eldelia.android.passwords;

import java.util.UUID;

public class Record implements Comparable<Record> {

	private String id;

	private long lastModified;

	private boolean favorite;

	private String password;

	private String notes;

	private String login;

	private String name;

	public Record() {}

	public Record(String name, String login) {
		this.name = name;
		this.login = login;
	}

	/**
	 * Copies every field except id, so the target keeps its identity while taking the other's
	 * content and timestamp.
	 */
	public void updateBy(Record other) {
		name = other.name;
		login = other.login;
		password = other.password;
		notes = other.notes;
		lastModified = other.lastModified;
		favorite = other.favorite;
	}

	/**
	 * The id is created lazily as a random UUID. A record therefore has no fixed id until this is
	 * first called, and the method never returns null.
	 */
	public String getId() {
		if (id == null) id = UUID.randomUUID().toString();
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public String getNotes() {
		return notes;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public Record setFavorite(boolean favorite) {
		this.favorite = favorite;
		return this;
	}

	public Record setNotes(String notes) {
		this.notes = notes;
		return this;
	}

	public Record setLogin(String login) {
		this.login = login;
		return this;
	}

	public Record setName(String name) {
		this.name = name;
		return this;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void updateLastModified() {
		lastModified = System.currentTimeMillis();
	}

	/**
	 * Compares name and login joined and lower-cased. Example: "Mail"+"bob" gives "mailbob". A
	 * null name takes part as the text "null".
	 */
	@Override
	public int compareTo(Record o) {
		String a = name + login;
		String b = o.name + o.login;
		return a.toLowerCase().compareTo(b.toLowerCase());
	}

	@Override
	public String toString() {
		return login == null ? name : name + ": " + login;
	}

	public Record setPassword(String password) {
		this.password = password;
		return this;
	}

}
