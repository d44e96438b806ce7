/*
 * Stand-in for the Sina/Tencent weibo service, which can't be had: a post is kept in memory
 * (posts) and always succeeds.
 */
package weibo;

import java.util.ArrayList;
import java.util.List;

public final class WeiboClient {

	/** Each post as "type:text", type 1 Sina, 2 Tencent. */
	public static final List<String> posts = new ArrayList<String>();

	public static boolean post(int type, String text) {
		posts.add(type + ":" + text);
		return true;
	}
}
