/*
 * Relative REST paths for auth and job calls, meant to be appended to BASE_URL.
 */
package com.zennedex.Until;

public class Api {

    public static final String BASE_URL = "https://api.jobs.example/api/";

    public static final String SIGNUP = "auth/register";

    public static final String LOGIN = "auth/login";

    public static final String SOCIAL = "auth/social";

    public static final String POST_NEW_JOB = "job/new";

    public static final String POST_UPDATE_JOB = "job/update";

    public static final String GET_JOB_LIST = "job/list";


}
