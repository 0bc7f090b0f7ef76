package cn.lorvaria.vrfunclient;

import android.app.Activity;

public class AboutActivity extends Activity {
}
