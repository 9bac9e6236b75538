/*
 * String constants naming JSON fields, grouped in the inner class Tenping. The keys often differ
 * from the constant names; for example, ContentID is "CampaignID" and SImage is "Image_Url".
 */
package com.obroto.booklog.app;

public class Mapping {
	public class Tenping {
		public static final String Link = "Tenping_Url";
		public static final String List = "list";
		public static final String ResultCode = "ResultCode";
		public static final String SImage = "Image_Url";
		public static final String ContentID = "CampaignID";
		public static final String ViewType = "ViewType";
		public static final String IsRead = "IsRead";
		public static final String ContentTitle = "Campaign_Name";
		public static final String ContentMemo = "Campaign_Memo";
		public static final String Label = "Label";
	}
}
