/*
 * Figures from the statistics reply. They are boxed, so a figure the reply leaves out stays null.
 */
package com.wellaren.entity.forum;

public class ForumStatistics {
	public Integer totalThreads;
	public Integer totalPosts;
	public Integer totalMembers;
	public Integer activeMembers;
	public Integer totalOnline;
	public Integer guestOnline;
}
