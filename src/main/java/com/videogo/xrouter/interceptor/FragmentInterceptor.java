/*
 * Registers an ARouter interceptor at priority 8 that keeps the inherited fragment interception
 * and only supplies the container activity's route path.
 */
package com.videogo.xrouter.interceptor;

import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@Interceptor(name = "FragmentInterceptor", priority = 8)
public class FragmentInterceptor extends com.oblatix.xrouter.interceptor.FragmentInterceptor implements IInterceptor{

    @Override
    protected String getFragmentContainerPath() {
        return "/contanier/ContanierActivity";
    }

}
