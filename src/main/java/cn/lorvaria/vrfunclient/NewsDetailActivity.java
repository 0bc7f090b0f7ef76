package cn.lorvaria.vrfunclient;

import android.app.Activity;

public class NewsDetailActivity extends Activity {
}
