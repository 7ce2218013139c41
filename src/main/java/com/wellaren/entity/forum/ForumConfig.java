/*
 * The forum's flags, kept as the strings the config reply sends. ForumModule counts only the exact
 * string "1" as yes.
 */
package com.wellaren.entity.forum;

/** The forum's flags, "1" for yes. */
public class ForumConfig {
	public String allowSignUp;
	public String allowGuestPeople;
	public String allowGuestSearch;
	public String allowMessages;
	public String allowConversations;
	public String restricted;
}
