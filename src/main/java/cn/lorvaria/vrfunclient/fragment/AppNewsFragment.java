/*
 * Shows a news list under an auto-scrolling banner header, loading both from a JSON API through
 * the shared Volley queue. onCreateView inflates the views, initView sizes the banner and attaches
 * the header, and then two requests start: initAllItems for up to four banner items and initData
 * for the first list page. Responses are parsed in the Volley callbacks, while view changes are
 * wrapped as HandlerMission objects and sent to a handler on the main looper. The scroll listener
 * loads further pages, guarded by the next and isIdle flags it shares with the response callbacks,
 * and pageNo feeds getUrl for every list request.
 */
package cn.lorvaria.vrfunclient.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lorvaria.vrfunclient.MainApplication;
import cn.lorvaria.vrfunclient.R;
import cn.lorvaria.vrfunclient.adapter.ImagePagerAdapter;
import cn.lorvaria.vrfunclient.adapter.NewsRaidersAdapter;
import cn.lorvaria.vrfunclient.data.BannerData;
import cn.lorvaria.vrfunclient.data.NewsRaiders;
import cn.lorvaria.vrfunclient.util.ListUtils;
import cn.lorvaria.vrfunclient.util.MessageHandler;
import cn.lorvaria.vrfunclient.util.NetAddress;
import cn.lorvaria.vrfunclient.util.ToastUtils;
import cn.lorvaria.vrfunclient.view.AutoScrollViewPager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AppNewsFragment extends Fragment {

    private ListView listView;

    /**
     * Root view inflated in onCreateView; initView looks up the list and the status views inside
     * it.
     */
    private View view;

    /**
     * Items shown by the list; it starts empty, is replaced by the first page's parsed list, then
     * grows as later pages append to it.
     */
    private List<NewsRaiders> tongyongList;

    /**
     * Banner items, at most four; the banner response replaces the whole list.
     */
    private List<BannerData> bannerList = new ArrayList<>();

    /**
     * Created only when a non-empty first page arrives; load-more callbacks notify it after
     * appending.
     */
    private NewsRaidersAdapter appNewsListAdapter;

    /**
     * Banner header placed above the list rows; it holds the pager and the radio indicators.
     */
    private View listView_head;

    /**
     * Footer shown while more pages exist; initData adds it once, and a load-more response
     * reporting no next page removes it.
     */
    private View loadMoreView;

    /**
     * Built on the main looper, so HandlerMission messages sent here are handled on the UI thread.
     */
    private Handler messageHandler;

    private AutoScrollViewPager pager;

    private RadioGroup mGroup;

    private RelativeLayout noResult;

    private View loadingTishi;

    private ProgressBar progress_list;

    /**
     * Shared request queue taken from MainApplication rather than created for this fragment.
     */
    private RequestQueue mQueue;

    // 下一页请求未返回时为false，不再发起
    private boolean isIdle = true;

    /**
     * Whether the server reports more pages, taken from element 0 of each parsed response; false
     * stops paging.
     */
    private boolean next = true;

    /**
     * Page for the next list request; the scroll listener raises it before requesting, and the
     * error callback lowers it again.
     */
    private int pageNo = 1;

    /**
     * Category passed in the list URL; the banner request uses its own fixed category in its URL.
     */
    private int typeid = 38;

    /**
     * Inflates the layout and the detached header and footer, wires the views, starts both
     * requests, and attaches the scroll listener last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_app_news, container, false);

        messageHandler = new MessageHandler(Looper.getMainLooper());

        mQueue = MainApplication.queue;

        tongyongList = new ArrayList<>();
        // Inflated with a null parent so it can be added as a list header later.
        listView_head = inflater.inflate(R.layout.listview_head_banner, null);

        loadMoreView = inflater.inflate(R.layout.load_more, null);

        // Runs before the requests so that the header is attached before any setAdapter call and
        // the callbacks find pager and listView set.
        initView();

        initAllItems();
        initData();

        initClick();

        return view;
    }

    private void initView() {

        pager = (AutoScrollViewPager) listView_head.findViewById(R.id.tuijian_pager);
        mGroup = (RadioGroup) listView_head.findViewById(R.id.radioGroup1);
        listView = (ListView) view.findViewById(R.id.listview);

        noResult = (RelativeLayout) view.findViewById(R.id.tongyong_none_result_layout);

        loadingTishi = view.findViewById(R.id.loading_tishi);
        progress_list = (ProgressBar) view.findViewById(R.id.progress_list);


        // banner height is half the screen width
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // DecimalFormat pattern 0 rounds half-even: width 1080 gives 540, and width 1081 gives
        // 540.5, formatted as 540.
        int height = Integer.parseInt(new DecimalFormat("0").format(screenW * 0.5));
        pager.getLayoutParams().height = height;
        // Added here, before initData calls setAdapter, because older Android versions reject
        // headers added after an adapter is set.
        listView.addHeaderView(listView_head);


    }

    /**
     * Requests the next page when the scroll state changes while the last row is visible.
     */
    private void initClick() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // getCount includes the header and the footer: with a header, 20 items and a footer it
            // is 22, so the check fires when row 21, the footer, is visible.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //滚动到底部的时候，以下if判断条件：absListView.getLastVisiblePosition() == absListView.getCount() - 1
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1
                        && next && isIdle) {
                    // Cleared before the request goes out so that a second scroll event cannot
                    // start the same page twice.
                    isIdle = false;
                    // Raised first so that getUrl builds the next page, for example turning page=1
                    // into page=2.
                    pageNo++;
                    mQueue.add(new JsonObjectRequest(getUrl(), null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Element 0 of the parsed result is the more-pages flag and element 1
                            // is the list of items.
                            Object[] object = NetAddress.getNewsRaidersData(response);
                            next = (boolean) object[0];
                            Message message = Message.obtain();
                            message.obj = new MessageHandler.HandlerMission() {

                                @Override
                                public void exec() {
                                    // Appends to the same list the adapter holds, so
                                    // notifyDataSetChanged below shows the new rows.
                                    tongyongList.addAll((List<NewsRaiders>) object[1]);
                                    if (!next) {
                                        // Last page reached, so the loading footer is no longer
                                        // shown.
                                        listView.removeFooterView(loadMoreView);
                                    }
                                    appNewsListAdapter.notifyDataSetChanged();
                                    // Reopened only after the rows are added, so the next bottom
                                    // check sees the new count.
                                    isIdle = true;

                                }
                            };
                            messageHandler.sendMessage(message);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // 失败的页下次重新请求
                            pageNo--;
                            // Reopened so that the next scroll to the bottom retries the same
                            // page.
                            isIdle = true;
                            // The fragment may be detached by the time the error arrives; without
                            // an activity no toast is shown.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "数据访问有异常, 请稍后再试", Toast.LENGTH_LONG).show();
                            }

                        }

                    }) {
                        // 各次重试共用这一个策略，重试次数才会累加
                        // 5 second timeout, one retry, and a multiplier of 1.0 so the timeout
                        // does not grow.
                        RetryPolicy retryPolicy = new DefaultRetryPolicy(
                                5000, 1, 1.0f);
                        @Override
                        public RetryPolicy getRetryPolicy() {
                            return retryPolicy;
                        }
                    });

                }

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Builds the list URL from pageNo and typeid with 20 items per page; pageNo 2 and typeid 38
     * put page=2&typeid=38 in the query.
     */
    private String getUrl() {
        return "http://api.newsapp.example/index.php?m=home&c=article&a=lists&pageSize=20&page=" + pageNo + "&typeid=" + typeid +
                "&ui";

    }


    /**
     * Loads the first page, then either shows the no-result layout or binds the adapter and the
     * footer on the UI thread.
     */
    private void initData() {
        // Page 1, because pageNo changes only in the scroll listener.
        JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, getUrl(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Object[] object = NetAddress.getNewsRaidersData(response);
                        next = (boolean) object[0];
                        // Replaces the initial empty list, so the adapter created below holds this
                        // list and later pages append to it.
                        tongyongList = (List<NewsRaiders>) object[1];
                        Message message = Message.obtain();
                        message.obj = new MessageHandler.HandlerMission() {

                            @Override
                            public void exec() {
                                try {
                                    // The loading spinner is hidden on every successful response,
                                    // whether the page is empty or not.
                                    progress_list.setVisibility(View.GONE);

                                    // An empty page shows the no-result layout and leaves the list
                                    // hidden, with no adapter set.
                                    if (tongyongList.size() == 0 || tongyongList == null) {
                                        listView.setVisibility(View.GONE);
                                        noResult.setVisibility(View.VISIBLE);
                                    } else {
                                        appNewsListAdapter = new NewsRaidersAdapter(getActivity(), tongyongList, listView, 0);

                                        if (next) {
                                            // The footer is added only when none is attached, so
                                            // it is never doubled.
                                            if (listView.getFooterViewsCount() == 0) {
                                                if (loadMoreView != null) {
                                                    listView.addFooterView(loadMoreView);

                                                }
                                            }
                                        }
                                        // setAdapter comes after addFooterView, the order older
                                        // Android versions require.
                                        listView.setAdapter(appNewsListAdapter);
                                        listView.setVisibility(View.VISIBLE);

                                    }
                                } catch (Exception e) {
                                    // Any exception while updating views is printed, and the views
                                    // stay as far as the update got.
                                    e.printStackTrace();
                                }

                            }
                        };
                        messageHandler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first page shows a toast only; the spinner stays visible and no retry
                // is scheduled.
                Message message = Message.obtain();
                message.obj = new MessageHandler.HandlerMission() {

                    @Override
                    public void exec() {
                        ToastUtils.show(getActivity(), "网络连接失败，请检查网络是否正常");
                    }
                };
                messageHandler.sendMessage(message);
            }
        }) {
            // 各次重试共用这一个策略，重试次数才会累加
            RetryPolicy retryPolicy = new DefaultRetryPolicy(
                    5000, 1, 1.0f);
            @Override
            public RetryPolicy getRetryPolicy() {
                return retryPolicy;
            }
        };
        // Lets Volley store and reuse the cached response for this URL.
        jrequest.setShouldCache(true);
        mQueue.add(jrequest);

    }

    /**
     * Fetches banner items from a fixed category with pageSize 4, independent of the list request.
     */
    private void initAllItems() {
        String bannerUrl = "http://api.newsapp.example/index.php?m=home&c=article&a=lists&page=1&typeid=36&flag=i,f,p&pageSize=4";
        JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, bannerUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        bannerList = NetAddress.getBannerData(response);
                        // Trims the list to four even when the server sends more, matching the
                        // four indicator cases; subList keeps a view of the parsed list.
                        if (bannerList.size() > 4) {
                            bannerList = bannerList.subList(0, 4);
                        }
                        Message message = Message.obtain();
                        message.obj = new MessageHandler.HandlerMission() {

                            @Override
                            public void exec() {
                                // A null or empty banner list leaves the pager without an adapter.
                                if (bannerList != null && bannerList.size() > 0) {
                                    initBannerData();

                                }
                            }
                        };
                        messageHandler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message message = Message.obtain();
                message.obj = new MessageHandler.HandlerMission() {

                    @Override
                    public void exec() {
                        ToastUtils.show(getActivity(), "网络连接失败，请检查网络是否正常");
                    }
                };
                messageHandler.sendMessage(message);
            }
        }) {
            // 各次重试共用这一个策略，重试次数才会累加
            RetryPolicy retryPolicy = new DefaultRetryPolicy(
                    5000, 1, 1.0f);
            @Override
            public RetryPolicy getRetryPolicy() {
                return retryPolicy;
            }
        };
        jrequest.setShouldCache(true);
        mQueue.add(jrequest);

    }

    /**
     * Binds the banners to the pager in infinite-loop mode, auto-scrolls every 5000 ms, pauses the
     * scrolling while it is touched, and keeps the radio indicator in step with the page.
     */
    private void initBannerData() {
        pager.setAdapter(new ImagePagerAdapter(getActivity(), bannerList).setInfiniteLoop(true));
        pager.setInterval(5000);
        pager.startAutoScroll();
        pager.setStopScrollWhenTouch(true);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The modulo maps looping positions back to a banner: with 3 banners, position 7
                // gives 7 % 3 + 1 = 2 and checks radio1; cases above the banner count are never
                // reached.
                switch (position % ListUtils.getSize(bannerList) + 1) {
                    case 1:

                        mGroup.check(R.id.radio0);

                        break;
                    case 2:

                        mGroup.check(R.id.radio1);

                        break;
                    case 3:

                        mGroup.check(R.id.radio2);

                        break;
                    case 4:

                        mGroup.check(R.id.radio3);

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Hides the loading hint and shows the no-result layout, sent through the handler so the view
     * change runs on the UI thread.
     */
    public void errorLogView() {
        Message message = Message.obtain();
        message.obj = new MessageHandler.HandlerMission() {

            @Override
            public void exec() {
                loadingTishi.setVisibility(View.GONE);

                noResult.setVisibility(View.VISIBLE);
            }
        };
        messageHandler.sendMessage(message);

    }

    /**
     * Ends the analytics page span and stops auto-scroll; onResume restarts both, so the two
     * methods must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppNewsFragment");
        pager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AppNewsFragment");
        pager.startAutoScroll();
    }
}
