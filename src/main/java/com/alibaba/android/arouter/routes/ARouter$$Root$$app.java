package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route table, in the form arouter-compiler gives it (the compiler cannot run on this
 * build): the groups of the project's @Route paths.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("app", ARouter$$Group$$app.class);
        routes.put("interact", ARouter$$Group$$interact.class);
        routes.put("main", ARouter$$Group$$main.class);
    }
}
