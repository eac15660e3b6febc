/*
 * Builds and holds one HTTP client, plus the service objects made from it, and routes all header
 * and token storage through a forwarding session. init sets the client's base URL and
 * interceptors, then creates each service from an interface that client builds. NineSDK calls init
 * and only afterwards supplies the real session with setSession. The interceptors and the login
 * service get the forwarding `session` field rather than iSession, so they can be created before
 * any session exists and follow whichever session is set later. init must run before any getter or
 * setOnLoginCallback, since those read fields it fills.
 */
package com.bralelio.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralelio.net.api.AuthInterceptor;
import com.bralelio.net.api.TokenInterceptor;
import com.bralelio.net.api.UserAgentInterceptor;
import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.contacts.ContactService;
import com.bralelio.net.contacts.IContactsProvider;
import com.bralelio.net.data.DataService;
import com.bralelio.net.data.IDataProvider;
import com.bralelio.net.data.IDataService;
import com.bralelio.net.headset.HeadsetService;
import com.bralelio.net.headset.IHeadsetProvider;
import com.bralelio.net.headset.IHeadsetService;
import com.bralelio.net.health.HealthService;
import com.bralelio.net.health.IHealthProvider;
import com.bralelio.net.health.IHealthService;
import com.bralelio.net.request.RequestClient;
import com.bralelio.net.session.ISession;
import com.bralelio.net.user.ILoginService;
import com.bralelio.net.user.IUserProvider;
import com.bralelio.net.user.LoginService;
import com.bralelio.net.watch.IWatchNetServer;
import com.bralelio.net.watch.IWearNetProvider;
import com.bralelio.net.watch.WatchNetServer;
import com.bralelio.net.weather.IWeatherProvider;
import com.bralelio.net.weather.IWeatherServer;
import com.bralelio.net.weather.WeatherServer;

import java.util.Map;

class BasicNine {
    static final String BASE_URL_KEY = "com.bralelio.net.BASE_URL";
    private IWeatherServer weatherServer;
    private ILoginService loginService;
    private ContactService contactService;
    private IDataService dataService;
    private RequestClient mClient;
    private IHealthService healthService;
    private IHeadsetService headsetService;

    /**
     * Real session supplied from outside. While it is null, the forwarding session answers reads
     * with null, 0 or false and drops writes.
     */
    private ISession iSession;
    private Context context;
    private boolean debug;

    public void  init(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
        mClient = new RequestClient(context, debug);
        mClient.baseUrl(getBaseUrl(context, "https://api.health-service.example"));
        // Interceptors are added in the order token, auth, user agent. Each gets the forwarding
        // session, because when NineSDK.register calls init, iSession is still null.
        mClient.addInterceptor(new TokenInterceptor(session, debug));
        mClient.addInterceptor(new AuthInterceptor(context, session));
        mClient.addInterceptor(new UserAgentInterceptor(context));
        // Each service below is built only after the base URL and all interceptors are set on
        // mClient.
        loginService = new LoginService(mClient.build(IUserProvider.class), session);
        dataService = new DataService(mClient.build(IDataProvider.class));
        weatherServer = new WeatherServer(mClient.build(IWeatherProvider.class));
        healthService = new HealthService(mClient.build(IHealthProvider.class));
        contactService = new ContactService(mClient.build(IContactsProvider.class));
        headsetService = new HeadsetService(mClient.build(IHeadsetProvider.class));
    }


    /**
     * The manifest meta-data BASE_URL_KEY, when present, replaces the built-in host (e.g. a local
     * stand-in server).
     */
    static String getBaseUrl(Context context, String defUrl) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle, a missing key and an empty value all fall through to
            // defUrl.
            if (metaData != null && !TextUtils.isEmpty(metaData.getString(BASE_URL_KEY))) {
                return metaData.getString(BASE_URL_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is printed and defUrl is used.
            e.printStackTrace();
        }
        return defUrl;
    }

    public void setSession(ISession iSession) {
        this.iSession = iSession;
    }

    public ISession getSession() {
        return iSession;
    }

    public void addHeader(String key, String value) {
        // Only the "lang" header is rewritten through LangUtils, so "iw" is stored as "he" and
        // "in" as "id". Any other key or value passes unchanged.
        if ("lang".equals(key)) {
            // Writes go through the forwarding session, so the header is discarded while no
            // session is set.
            session.putHeader(key, LangUtils.mapping(value));
        } else {
            session.putHeader(key, value);
        }
    }

    /**
     * Reads a stored header.
     */
    public String getHeader(String key) {
        return session.getHeads(key);
    }

    public void clear() {
        session.clear();
    }

    public void clear(String key) {
        session.clear(key);
    }


    /**
     * Forwarding session held by the interceptors and LoginService. iSession is read on every
     * call, so replacing it with setSession takes effect at once for every holder.
     */
    private final ISession session = new ISession() {
        @Override
        public Map<String, String> getHeads() {
            if (iSession != null) {
                return iSession.getHeads();
            }
            return null;
        }

        @Override
        public String getHeads(String key) {
            if (iSession != null) {
                return iSession.getHeads(key);
            }
            return null;
        }

        @Override
        public void putHeader(String name, String value) {
            if (iSession != null) {
                iSession.putHeader(name, value);
            }
        }

        @Override
        public String getStringValue(String key) {
            if (iSession != null) {
                return iSession.getStringValue(key);
            }
            return null;
        }

        @Override
        public int getIntValue(String key) {
            if (iSession != null) {
                return iSession.getIntValue(key);
            }
            return 0;
        }

        @Override
        public boolean getBooleanValue(String key) {
            if (iSession != null) {
                return iSession.getBooleanValue(key);
            }
            return false;
        }

        @Override
        public void putString(String key, String vaue) {
            if (iSession != null) {
                iSession.putString(key, vaue);
            }
        }

        @Override
        public void putIntValue(String key, int value) {
            if (iSession != null) {
                iSession.putIntValue(key, value);
            }
        }

        @Override
        public void putBooleanValue(String key, boolean value) {
            if (iSession != null) {
                iSession.putBooleanValue(key, value);
            }
        }

        @Override
        public String getToken() {
            if (iSession != null) {
                return iSession.getToken();
            }
            return null;
        }

        @Override
        public void onTokenLose() {
            if (iSession != null) {
                iSession.onTokenLose();
            }
            // Besides forwarding, the login callback is told of a logout with false, even when no
            // session is set.
            if (onLoginListener != null) {
                onLoginListener.onLogout(false);
            }
        }

        @Override
        public void clear() {
            if (iSession != null) {
                iSession.clear();
            }
        }

        @Override
        public void clear(String key) {
            if (iSession != null) {
                iSession.clear(key);
            }
        }
    };

    public ILoginService getLoginService() {
        return loginService;
    }

    public ContactService getContactService() {
        return contactService;
    }

    public IDataService getDataService() {
        return dataService;
    }

    public IWeatherServer getWeatherServer() {
        return weatherServer;
    }

    public IHealthService getHealthService() {
        return healthService;
    }

    public IHeadsetService getHeadsetService() {
        return headsetService;
    }


    public IWatchNetServer getWatchServer() {
        // Unlike the other services, a new provider and WatchNetServer are built on every call
        // instead of once in init.
        return new WatchNetServer(mClient.build(IWearNetProvider.class));
    }

    private OnLoginCallback onLoginListener;

    public void setOnLoginCallback(OnLoginCallback onLoginListener) {
        // Requires init to have run, since loginService is set there. The listener is kept here
        // for onTokenLose and is also passed to the login service.
        this.onLoginListener = onLoginListener;
        loginService.setOnLoginListener(onLoginListener);
    }

}
