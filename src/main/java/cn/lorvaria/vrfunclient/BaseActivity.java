package cn.lorvaria.vrfunclient;

import android.support.v4.app.FragmentActivity;

/**
 * 描述：带fragment的页面基类
 */
public class BaseActivity extends FragmentActivity {
}
