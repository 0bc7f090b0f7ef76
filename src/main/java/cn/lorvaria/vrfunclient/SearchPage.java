package cn.lorvaria.vrfunclient;

import android.app.Activity;

public class SearchPage extends Activity {
}
