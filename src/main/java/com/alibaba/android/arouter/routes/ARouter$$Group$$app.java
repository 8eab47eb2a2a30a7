/*
 * Fills the route map for the "app" group: each key is a route path and each value describes the
 * class that path opens. The root table maps the group name "app" to this class, so these entries
 * are loaded only when a path in that group is first needed. Fourteen paths open activities and
 * three open fragment or dialog classes. Every entry passes the same last three arguments, and the
 * group argument is always "app".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galvolix.curvy.activity.EditAlbumsActivity;
import com.galvolix.curvy.activity.EditPreferencesActivity;
import com.galvolix.curvy.activity.LocalCallActivity;
import com.galvolix.curvy.activity.LoginActivity;
import com.galvolix.curvy.activity.MainActivity;
import com.galvolix.curvy.activity.RecommendUsersActivity;
import com.galvolix.curvy.activity.RegisterActivity;
import com.galvolix.curvy.activity.RemoteCallActivity;
import com.galvolix.curvy.activity.RoomActivity;
import com.galvolix.curvy.activity.SayHiActivity;
import com.galvolix.curvy.activity.SearchActivity;
import com.galvolix.curvy.activity.SplashActivity;
import com.galvolix.curvy.activity.UploadAvatarActivity;
import com.galvolix.curvy.activity.WelcomeActivity;
import com.galvolix.curvy.fragment.SearchChildFragment;
import com.galvolix.curvy.view.GiftsDialog;
import com.galvolix.curvy.view.GoldInadequateDialog;

import java.util.Map;

/**
 * The routes of the group "app": each @Route of the project with its class.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    /**
     * Fills the map passed in rather than returning one. Map.put replaces any entry already under
     * the same key, so two entries with one path would leave only the last.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Callers such as EditAlbumsActivity look up the mixed-case key. The third argument is the
        // same path in lower case, and the fourth must match the group name the root table uses
        // for this class.
        atlas.put("/app/EditAlbumsActivity", RouteMeta.build(RouteType.ACTIVITY, EditAlbumsActivity.class, "/app/editalbumsactivity", "app", null, -1, -2147483648));
        atlas.put("/app/EditPreferencesActivity", RouteMeta.build(RouteType.ACTIVITY, EditPreferencesActivity.class, "/app/editpreferencesactivity", "app", null, -1, -2147483648));
        atlas.put("/app/LocalCallActivity", RouteMeta.build(RouteType.ACTIVITY, LocalCallActivity.class, "/app/localcallactivity", "app", null, -1, -2147483648));
        atlas.put("/app/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/loginactivity", "app", null, -1, -2147483648));
        atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, -2147483648));
        atlas.put("/app/RecommendUsersActivity", RouteMeta.build(RouteType.ACTIVITY, RecommendUsersActivity.class, "/app/recommendusersactivity", "app", null, -1, -2147483648));
        atlas.put("/app/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/app/registeractivity", "app", null, -1, -2147483648));
        atlas.put("/app/RemoteCallActivity", RouteMeta.build(RouteType.ACTIVITY, RemoteCallActivity.class, "/app/remotecallactivity", "app", null, -1, -2147483648));
        atlas.put("/app/RoomActivity", RouteMeta.build(RouteType.ACTIVITY, RoomActivity.class, "/app/roomactivity", "app", null, -1, -2147483648));
        atlas.put("/app/SayHiActivity", RouteMeta.build(RouteType.ACTIVITY, SayHiActivity.class, "/app/sayhiactivity", "app", null, -1, -2147483648));
        atlas.put("/app/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/searchactivity", "app", null, -1, -2147483648));
        // The key ends in "3" but opens SplashActivity, so callers must build this exact path, not
        // one derived from the class name.
        atlas.put("/app/SplashActivity3", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splashactivity3", "app", null, -1, -2147483648));
        atlas.put("/app/UploadAvatarActivity", RouteMeta.build(RouteType.ACTIVITY, UploadAvatarActivity.class, "/app/uploadavataractivity", "app", null, -1, -2147483648));
        atlas.put("/app/WelcomeActivity", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/app/welcomeactivity", "app", null, -1, -2147483648));
        // These three entries use RouteType.FRAGMENT, so navigating to them yields an instance of
        // the class rather than starting an activity.
        atlas.put("/app/SearchChildFragment", RouteMeta.build(RouteType.FRAGMENT, SearchChildFragment.class, "/app/searchchildfragment", "app", null, -1, -2147483648));
        atlas.put("/app/GiftsDialog", RouteMeta.build(RouteType.FRAGMENT, GiftsDialog.class, "/app/giftsdialog", "app", null, -1, -2147483648));
        atlas.put("/app/GoldInadequateDialog", RouteMeta.build(RouteType.FRAGMENT, GoldInadequateDialog.class, "/app/goldinadequatedialog", "app", null, -1, -2147483648));
    }
}
