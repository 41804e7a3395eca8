/*
 * Module service exposed to other modules through the router path. resolve logs its input and
 * appends " very much" to it, so "thanks" becomes "thanks very much" and null becomes "null very
 * much". init only logs the context.
 */
package com.solsalor.basic.services;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsalor.common.providers.IBasicModuleService;

@Route(path = "/module_basic/interface/basic_service")
public class BasicModuleService implements IBasicModuleService {

    @Override
    public String resolve(String str) {
        Log.i("[BasicServiceImpl]", "BasicServiceImpl.resolve() : str = " + str);
        return str + " very much";
    }

    @Override
    public void init(Context context) {
        Log.i("[BasicServiceImpl]", "BasicServiceImpl.init() : context = " + context);
    }
}
