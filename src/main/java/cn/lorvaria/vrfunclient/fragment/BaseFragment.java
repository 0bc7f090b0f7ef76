/*
 * Abstract fragment whose onCreateView calls loadLayout, intview, setView and intListen in that
 * order and returns the view that loadLayout produced.
 */
package cn.lorvaria.vrfunclient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
		public View v=null;
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			v=loadLayout();
			intview();
			setView();
			intListen();
			return v;
		}
		public abstract View loadLayout();
		public abstract void intview();
		public abstract void setView();
		public abstract  void intListen();

}
