/*
 * Fills the route map for the "main" group with two activity routes, BuyCoinsActivity and
 * PlayActivity. Their keys match the @Route paths on those classes, and the root table maps "main"
 * to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galvolix.curvy.activity.BuyCoinsActivity;
import com.galvolix.curvy.activity.PlayActivity;

import java.util.Map;

/**
 * The routes of the group "main": each @Route of the module with its class.
 */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // BuyCoinsActivity extends PlayActivity, but each path opens its own class.
        atlas.put("/main/BuyCoinsActivity", RouteMeta.build(RouteType.ACTIVITY, BuyCoinsActivity.class, "/main/buycoinsactivity", "main", null, -1, -2147483648));
        atlas.put("/main/PlayActivity", RouteMeta.build(RouteType.ACTIVITY, PlayActivity.class, "/main/playactivity", "main", null, -1, -2147483648));
    }
}
