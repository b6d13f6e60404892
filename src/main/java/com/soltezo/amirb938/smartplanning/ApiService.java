/*
 * Wraps the app's HTTP endpoints in Volley requests and hands each parsed reply to a one-method
 * callback interface. Every public method builds a request (a JSON body for POSTs, query
 * parameters for GETs), sets the same 18-second retry policy, adds it to one queue shared by all
 * instances and returns at once. The result arrives later through the listener. On a network or
 * HTTP error, each method turns the failure into a neutral value (null, 0, false or an empty
 * list), so callers get an answer on that path too.
 */
package com.soltezo.amirb938.smartplanning;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.soltezo.amirb938.smartplanning.DataModel.DMIntroduce;
import com.soltezo.amirb938.smartplanning.DataModel.DMStudyCoursesType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {

    private Context context;
    /**
     * Static, so every ApiService shares one Volley queue and its worker threads; the first
     * constructor call builds it lazily.
     */
    private static RequestQueue requestQueue;

    public ApiService(Context context) {
        this.context = context;
        // Built from the application context rather than the passed one, so the long-lived shared
        // queue keeps no reference to an activity.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Receives the integer code from the sign-up endpoint, or 0 when the request fails.
     */
    public interface OnSignupComplete {
        void onSignupResult( int result );
    }


    public interface OnIntroduceComplete {
        void onIntroduceResult( int result );
    }

    public interface OnTapsellKeyRecived {
        void onKeyReceived( String key );
    }

    public interface OnCafebazaarKeyRecived {
        void onKeyReceived( String key );
    }

    public interface OnLoginResponse {
        void onLoginResult( boolean result );
    }

    public interface OnStudyCousesTypeRecived {
        void onTypesReceived( List<DMStudyCoursesType> types );
    }

    /**
     * The flag separates a failed request (false) from a successful one that returned no rows;
     * both deliver an empty list.
     */
    public interface OnWhoIntroducedMe {
        void onIntroducersReceived( List<DMIntroduce> introducers , boolean result);
    }

    public interface OnSendContactUsQuestion {
        void onSent( boolean result );
    }

    /**
     * Posts the user code as {"number": code} and passes the reply's "response" string to the
     * callback.
     */
    public void getCafebazaarKey(int userCode,OnCafebazaarKeyRecived callback){

        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("number", userCode);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "http://backend.example/ecommerce/api/app/GetCafeBaazarKey.php", userInfo,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // If the reply has no "response" field, the exception is only printed
                            // and the callback is not called on this path.
                            try {
                                String res = response.getString("response");
                                callback.onKeyReceived(res);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A timeout, network error or HTTP error status hands null, so callers must
                    // check for it before using the key.
                    callback.onKeyReceived(null);
                }
            });
            // 18000 ms per attempt; with Volley's default retry count of 1 and backoff multiplier
            // of 1, the retry's timeout grows to 36000 ms before the error listener fires.
            req.setRetryPolicy(new DefaultRetryPolicy(18000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
            // Queued requests run on Volley's worker threads and their listeners are delivered on
            // the main thread, so callbacks may update the UI directly.
            requestQueue.add(req);
        } catch (JSONException ignored) {
        }

    }

    /**
     * Sends the question as GET query parameters and ignores the body of a successful reply, so
     * any JSON object counts as sent; a network error or a reply that is not a JSON object reaches
     * the error listener and reports false.
     */
    public void sendContactUsQuestion(int userCode, String question, OnSendContactUsQuestion callback){
        // Uri.encode escapes spaces, ampersands and other reserved characters in the free text,
        // e.g. "a & b" becomes "a%20%26%20b", so the question cannot split into extra parameters.
        String url = "http://backend.example/ecommerce/api/app/ContactUs.php?personal_code="+userCode+"&question="+Uri.encode(question);
        url = url.replace(" ","%20");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,url,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSent(true);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onSent(false);
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(18000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
        requestQueue.add(request);

    }



    /**
     * Same flow as getCafebazaarKey against a different endpoint: the "response" string goes to
     * the callback, or null on failure.
     */
    public void getTapsellKey(int userCode,OnTapsellKeyRecived callback){

        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("number", userCode);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "http://backend.example/ecommerce/api/app/GetTapselKey.php", userInfo,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String res = response.getString("response");
                                callback.onKeyReceived(res);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onKeyReceived(null);
                }
            });
            req.setRetryPolicy(new DefaultRetryPolicy(18000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
            requestQueue.add(req);
        } catch (JSONException ignored) {
        }

    }

    /**
     * Requests the introducer records for one personal code, URL-encoded into the query, and maps
     * each array element to a DMIntroduce.
     */
    public void getWhoIntroducedMe(String personalCode,OnWhoIntroducedMe callback){

            JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET, "http://backend.example/ecommerce/api/app/GetWhoIntroducedMe.php?introduced="+Uri.encode(personalCode), null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            List<DMIntroduce> introduces = new ArrayList<>();

                            for (int i = 0; i < response.length(); i++) {
                                DMIntroduce introduce = new DMIntroduce();
                                // A bad element is still added with whatever fields were set
                                // before the failure, e.g. three elements with the second lacking
                                // "introducer" give three entries, the second holding only its
                                // introduced value.
                                try {
                                    JSONObject introduceObject = response.getJSONObject(i);
                                    introduce.setIntroduced(introduceObject.getString("introduced"));
                                    introduce.setIntroducer(introduceObject.getString("introducer"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                introduces.add(introduce);
                            }
                            // Reports true even when the array is empty.
                            callback.onIntroducersReceived(introduces,true);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    List<DMIntroduce> introduces = new ArrayList<>();
                    callback.onIntroducersReceived(introduces,false);
                }
            });
            req.setRetryPolicy(new DefaultRetryPolicy(18000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
            requestQueue.add(req);


    }

    /**
     * Fetches all study course types; an error delivers an empty list, the same as a server with
     * no types, so callers cannot tell the two apart.
     */
    public void getStudyCoursesTypes(OnStudyCousesTypeRecived callback){

            JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET, "http://backend.example/ecommerce/api/app/GetAllStudyCousesType.php", null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            List<DMStudyCoursesType> studyCoursesTypes = new ArrayList<>();

                            for (int i = 0; i < response.length(); i++) {
                                DMStudyCoursesType type = new DMStudyCoursesType();
                                // Fields are read in order, so a missing key stops at that field:
                                // the entry keeps the earlier values and defaults for the rest,
                                // and is still added below.
                                try {
                                    JSONObject typeObject = response.getJSONObject(i);
                                    type.setId(typeObject.getInt("id"));
                                    type.setLessonTitle1(typeObject.getString("lesson_title1"));
                                    type.setLessonTitle2(typeObject.getString("lesson_title2"));
                                    type.setLessonDescription(typeObject.getString("lesson_description"));
                                    // The server sends only file names; the upload folder's base
                                    // URL is prepended, e.g. "math.png" becomes that folder's URL
                                    // ending in "/math.png".
                                    type.setImageTitleUrl1("http://backend.example/ecommerce/upload/AppImage/"+typeObject.getString("image_title_url1"));
                                    type.setImageTitleUrl2("http://backend.example/ecommerce/upload/AppImage/"+typeObject.getString("image_title_url2"));
                                    type.setLessonTimeNeedToRead(typeObject.getInt("lesson_time_need_to_read"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                studyCoursesTypes.add(type);
                            }
                            callback.onTypesReceived(studyCoursesTypes);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    List<DMStudyCoursesType> types = new ArrayList<>();
                    callback.onTypesReceived(types);
                }
            });
            req.setRetryPolicy(new DefaultRetryPolicy(18000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
            requestQueue.add(req);


    }

    /**
     * Posts both codes as "introducer" and "introduced" and forwards the integer "response"; a
     * failed request reports 0, the same value callers see if the server itself returns 0.
     */
    public void introduceUser(String introducerMeli,String introducedMeli,OnIntroduceComplete callback){
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("introducer", introducerMeli);
            userInfo.put("introduced", introducedMeli);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "http://backend.example/ecommerce/api/app/IntroducePerson.php", userInfo,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int res = response.getInt("response");
                                    callback.onIntroduceResult(res);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onIntroduceResult(0);
                }
            });
            req.setRetryPolicy(new DefaultRetryPolicy(18000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
            requestQueue.add(req);
        } catch (JSONException e) {
            Log.e("ApiService", "signUpUser: "+e.toString());
        }
    }

    /**
     * Posts email and password as a JSON body and forwards the integer "response"; 0 also stands
     * for a network failure.
     */
    public void signUpUser(String email, String password,OnSignupComplete callback){

        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("email",email);
            userInfo.put("password",password);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "http://192.168.43.54/learnapp/saveuser.php", userInfo,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int res = response.getInt("response");
                                callback.onSignupResult(res);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onSignupResult(0);
                        }
                    });
            req.setRetryPolicy(new DefaultRetryPolicy(18000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
            requestQueue.add(req);
        } catch (JSONException e) {
            Log.e("ApiService", "signUpUser: "+e.toString());
        }
    }

    /**
     * Posts the credentials and forwards the boolean "response", which org.json's getBoolean also
     * accepts as the strings "true" or "false". A failed request reports false, indistinguishable
     * from a rejected login.
     */
    public void loginUser(String email, String password, OnLoginResponse callback){
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("email",email);
            userInfo.put("password",password);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "http://192.168.43.54/learnapp/LoginUser.php", userInfo,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                boolean res = response.getBoolean("response");
                                callback.onLoginResult(res);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onLoginResult(false);
                        }
                    });
            req.setRetryPolicy(new DefaultRetryPolicy(18000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) );
            requestQueue.add(req);
        } catch (JSONException e) {
            Log.e("ApiService", "loginUser: "+e.toString());
        }
    }
}
