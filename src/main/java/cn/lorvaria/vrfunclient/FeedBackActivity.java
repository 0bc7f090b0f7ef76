package cn.lorvaria.vrfunclient;

import android.app.Activity;

public class FeedBackActivity extends Activity {
}
