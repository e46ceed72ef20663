package com.sylavik.sdk.data;

/*
* user login type
* */

public enum  UserType {
	NULL_TYPE,
	ANYNOMOUS_TYPE,
	FACEBOOK_TYPE,
	GOOGLE_TYPE,
	HUAWEI_TYPE
}
