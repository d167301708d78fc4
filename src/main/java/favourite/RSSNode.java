/*
 * Holds shared string keys for XML tags, intent extras and labels as public static fields. It also
 * has three Value helpers that read a link, title or image out of one row of a two-dimensional
 * array. Each row is expected to hold the link at index 0, the title at index 1 and the image at
 * index 2. The helpers turn spaces into %20 in the link and image and return the title as it is.
 */
package favourite;

/**
 * XML node tags and other shared string keys.
 */
public class RSSNode {
	//regular rss node
	public static String StartTab = "start_tab";
	public static String StartUrl = "start_url";
	public static String Asc = "asc";
	public static String Desc = "desc";
	public static String Time = "time";
	public static String VideoType = "video_type";
	public static String VideoFile = "video_file";
 	public static String Title = "title";
	public static String ShareTitle = "title1";
	public static String Author = "author";
	public static String AuthorUrl = "url";
	public static String AuthorUrlLink = "url_link";
	public static String Guid = "guid";
	/**
	 * Image, Title and Link are the only keys Value recognises. Value lowercases its key argument
	 * before comparing, so "Image" or "IMAGE" also select column 2.
	 */
	public static String Image = "image";
	public static String Picsms = "picsms";
	public static String Link = "link";
	public static String LinkType = "type";
	public static String Name = "name";
	public static String Description = "description";
	public static String Meaning = "meaning";
	public static String MeaningEnglish = "meaning_english";
	public static String Cols = "cols";
	public static String Width = "imgwidth";
	public static String Height = "imgheight";
	public static String ColsOrder = "cols_order";
	public static String WidthOrder = "imgwidth_order";
	public static String HeightOrder = "imgheight_order";
	/**
	 * Some keys share a string with another field: WidthItem equals Width, HeightItem equals
	 * Height, Type equals LinkType, and RatingItem equals Rating. Comparisons with equals cannot
	 * tell such pairs apart.
	 */
	public static String WidthItem = "imgwidth";
	public static String HeightItem = "imgheight";
	public static String Item = "item";
	public static String Items = "items";
	public static String Type = "type";
	public static String Rating = "rating";
	public static String RatingItem = "rating";
	public static String BigImgItem = "big_img";
	public static String RatingUrl ="update_url";
	public static String RatingUrlItem ="ratingurl";
	public static String CatUrlItem ="caturl";
	public static String CatUrl ="caturl";
	public static String CatName ="catname";
	public static String CatParent ="parent";
	public static String ShareUrlItem ="share";
	public static String ItemLinkClass = "link_class";
	public static String ItemLinkText = "link_text";
	public static String ItemLinkCache = "link_cache";
	public static String Maxlength = "maxlength";
	public static String Order = "order";
	public static String Languages = "languages";
	public static String Index = "index";
	public static String Bookmark = "bookmark";
	public static String BookmarkType = "bookmark_type";
	public static String Class = "class";
	public static String Nextpage = "nextpage";
	public static String Prevpage = "prevpage";
	public static String Options = "options";
	public static String Option = "option";
	public static String ItemAtt = "itematt";
	public static String Wallparent = "wallparent";
	public static String AdUrl = "adurl";
	/**
	 * Url holds the same string as AuthorUrl. Parent and CatParent also match, as do Catname and
	 * CatName, and LanguageHindi and Hindi.
	 */
	public static String Url = "url";
	public static String UrlOrder = "order_url";
	public static String UrlIndex = "index_url";
	public static String UrlBookmark = "bookmark_url";
	public static String ImageBookmark = "bookmark_image";
	public static String SubcatId = "subcat_id";
	public static String Position = "position";
	public static String ItemUrl = "itemurl";
	public static String ImageUrl = "imageurl";
	public static String Null = "null";
	public static String Error = "error";
	public static String Empty = "";
	public static String Ctype = "ctype";
	public static String packageVersion = "version";
	
	public static String QuestionMark = "?";
	public static String DownloadActivity = "downloadactivity";
	public static String SettingsActivity = "settingsactivity";
	public static String SelectedScreen = "SelectedScreen";
	public static String Views = "views";
    public static String Favourite = "Favourite";
    public static String Hindi = "hindi";
    public static String HindiRestricted = "hindi Restricted";
    public static String English = "english";
    public static String SMS = "SMS";
    public static String Jokes = "Jokes";
    public static String Visuals = "Visuals";
    public static String Videos = "video";
    public static String Parent = "parent";
    public static String Catname = "catname";
    public static String Zero = "0";
    public static String Language  = "language";
    public static String LanguageHindi  = "hindi";
    public static String Gallery  = "gallery";
    public static String List  = "list";
    public static String Stotra = "stotra";
    public static String Granth = "granth";
    public static String Aarti = "aarti";
    public static String Vrat = "vrat";
    public static String More = "more";
    public static String Category = "category";
    public static String Homepage = "homepage";
    public static String Content = "content";
    public static String Single = "single";
    public static String Multiple = "multiple";
    public static String Tab = "tab";
    public static String Restricted = "restricted";
    public static String Clean = "clean";
    public static String True = "true";
    public static String False = "false";
    public static String Like = "like";
    public static String Dislike = "dislike";
	/**
	 * get link, title or image from a row of the array
	 * @param s
	 * @param key
	 * @param i
	 * @return value of String, empty if the key is unknown
	 */
	public static String Value(String[][] s, String key, int i){
		// Starts empty, so an unrecognised key returns an empty string. A null key throws
		// NullPointerException at toLowerCase.
		String value = "";
		if(key.toLowerCase().equals(Image)){
			// Column 2 holds the image, and every space becomes %20: "my pic.jpg" gives
			// "my%20pic.jpg". An index i outside the array throws ArrayIndexOutOfBoundsException.
			value = s[i][2].toString().replaceAll(" ", "%20") ;
		}
		// The three ifs are independent, but the keys differ, so at most one of them assigns
		// value.
		if(key.toLowerCase().equals(Title)){
			// The title is returned unchanged, spaces included, and is null if the cell is null.
			value = s[i][1];
		}
		if(key.toLowerCase().equals(Link)){
			value = s[i][0].toString().replaceAll(" ", "%20");
		}
		return value;
	}
	/**
	 * get link, title or image from the first row of the array
	 * @param s
	 * @param key
	 * @return value of String, empty if the key is unknown
	 */
	public static String Value(String[][] s, String key){
		// Runs the same lookups as the three-argument version, fixed at row 0, so an empty outer
		// array throws ArrayIndexOutOfBoundsException.
		int i = 0;
		String value = "";
		if(key.toLowerCase().equals(Image)){
			value = s[i][2].toString().replaceAll(" ", "%20") ;
		}
		if(key.toLowerCase().equals(Title)){
			value = s[i][1];
		}
		if(key.toLowerCase().equals(Link)){
			value = s[i][0].toString().replaceAll(" ", "%20");
		}
		return value;
	}
	/**
	 * get link, title or image from a row of the array
	 * @param s
	 * @param key
	 * @param i
	 * @return value of Object, empty if the key is unknown
	 */
	public static Object Value(Object[][] s, String key, int i){
		// For Image and Link this returns a String built by toString, but for Title it returns the
		// cell's own object. A null cell in column 0 or 2 throws at toString.
		Object value = "";
		if(key.toLowerCase().equals(Image)){
			value = s[i][2].toString().replaceAll(" ", "%20") ;
		}
		if(key.toLowerCase().equals(Title)){
			value = s[i][1];
		}
		if(key.toLowerCase().equals(Link)){
			value = s[i][0].toString().replaceAll(" ", "%20");
		}
		return value;
	}
}
