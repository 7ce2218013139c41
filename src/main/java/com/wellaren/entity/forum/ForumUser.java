/*
 * The user from the server's user reply: id, name and avatar URL.
 */
package com.wellaren.entity.forum;

public class ForumUser {
	public long userId;
	public String userName;
	public String avatarUrl;
}
