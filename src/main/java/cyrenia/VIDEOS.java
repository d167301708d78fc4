package cyrenia;

/**
 * The categories screen's VIDEOS tab: the video categories, opening with classvalue VIDEOS.
 */
public class VIDEOS extends JOKES {

	public VIDEOS() {
		url = "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=cat&parent=video";
		tabclass = "VIDEOS";
	}
}
