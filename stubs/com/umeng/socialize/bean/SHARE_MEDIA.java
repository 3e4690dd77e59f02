// Stand-in for the Umeng social SDK: the sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN
}
