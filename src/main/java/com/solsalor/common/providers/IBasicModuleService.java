/*
 * ARouter provider interface whose only method turns a URL string into another string.
 */
package com.solsalor.common.providers;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBasicModuleService extends IProvider {
    String resolve(String url);
}
