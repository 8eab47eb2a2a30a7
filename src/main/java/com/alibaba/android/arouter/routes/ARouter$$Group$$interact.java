package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zentafen.interact.activity.GiftPlayActivity;

import java.util.Map;

/**
 * The routes of the group "interact": each @Route of the module with its class.
 */
public class ARouter$$Group$$interact implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/interact/GiftPlayActivity", RouteMeta.build(RouteType.ACTIVITY, GiftPlayActivity.class, "/interact/giftplayactivity", "interact", null, -1, -2147483648));
    }
}
