package com.wellaren.entity.forum;

/**
 * A forum named in the config (id, url), with the forum config and the user that the session loads.
 */
public class ForumModule {
	public long id;
	public String url;
	public ForumConfig forumConfig;
	public ForumUser user;

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean canGuestSearch() {
		return forumConfig != null && "1".equals(forumConfig.allowGuestSearch);
	}

	public boolean canMessage() {
		return forumConfig != null && "1".equals(forumConfig.allowMessages);
	}

	public boolean canConversation() {
		return forumConfig != null && "1".equals(forumConfig.allowConversations);
	}

	public boolean isRestricted() {
		return forumConfig != null && "1".equals(forumConfig.restricted);
	}
}
