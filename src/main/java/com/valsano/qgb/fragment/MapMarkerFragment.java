/*
 * Shows posters from a map-near service as markers on an AMap 2D map and, when a marker is tapped,
 * lists that poster's purchase requests in a bottom popup. After the view is built, initData reads
 * the province and city arguments and getSteelOrder pages through the map-near service 100 items
 * at a time. Each GETMAPNEAR_v4_2 result becomes jittered markers whose details sit in
 * LatLng-keyed maps, and the next page is requested until the running total reaches the server's
 * count. A marker tap reads the Bundle stored on the marker and drives getOrder, whose pages of 10
 * fill the DragListView through parseData. Geocoding of the chosen city or province centres the
 * camera, and a "popchange" broadcast restarts the whole load for a new region.
 */
package com.valsano.qgb.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.QuotePageActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.adapter.SteelListAdapter;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.bean.MapBean;
import com.valsano.qgb.bean.MyFindBean_v4_2;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.itInterface.FragmentCallBack;
import com.valsano.qgb.myview.DragListView;
import com.valsano.qgb.utils.AMapUtil;
import com.valsano.qgb.utils.AudioRecordButton;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.SPUtils;
import com.valsano.qgb.utils.ToastUtil;
import com.valsano.qgb.utils.ToastUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own listener for network results, marker clicks and drags, info windows, the list's
 * refresh and load-more, location and geocoding, so all those callbacks read and write the same
 * fields below.
 */
public class MapMarkerFragment extends Fragment implements RequestListener
        , AMap.OnMarkerClickListener, DragListView.OnRefreshLoadingMoreListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter, LocationSource
        , AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private LatLng latlng1 = new LatLng(34.341568, 108.940174);
    private RadioGroup radioOption;
    private TextView markerText;
    private Button markerButton;
    /**
     * The five maps share one key, the jittered marker position, so one item's values are found
     * again by that position; new maps replace them for each map-near page.
     */
    private ConcurrentHashMap<LatLng, String> userIdMap;
    private ConcurrentHashMap<LatLng, String> nameMap;
    private ConcurrentHashMap<LatLng, String> provinceMap;
    private ConcurrentHashMap<LatLng, String> areaMap;
    private ConcurrentHashMap<LatLng, String> cityMap;

    private Marker marker2;
    private Timer timer2;
    private MarkerOptions markerOption;

    private View view;
    private MapView mapView;
    private AMap aMap;
    private PopupWindow mPopupwindowTp;
    private TextView mBuyName, mBuyerPhone, mBuyer_stock;
    private MapBean map;
    private LatLngBounds bounds;
    /**
     * Items shown in the popup list; parseData replaces this on the first page and appends to it
     * on later pages.
     */
    private List<MyFindBean_v4_2.msgListItem> mapNearItem;
    private TextView mSteelTon, mSteelName, mSteelAdress;
    private PopupWindow initQuotePopupWindow;
    private PopupWindow initQuotePopupWindow2;
    private FrameLayout mFragList;
    private DragListView mListView;
    private SteelListAdapter mapAdapter;
    private LatLng latlng;
    /**
     * Positions of the current map-near page only, in response order; addMarkersToMap walks this
     * list and looks up the maps by each entry.
     */
    private ArrayList<LatLng> listLang;
    private int Distance;
    /**
     * Page number and size for the popup request in getOrder; pageIndex goes back to 1 on each
     * marker tap and on refresh.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private View customView;

    /**
     * Page number and size for the map-near request; LoadmMore advances pageIndex_a and the
     * broadcast receiver resets it to 1.
     */
    private int pageIndex_a = 1;
    private int pageSize_a = 100;

    private LinearLayout mFragmentNull;
    private Marker geoMarker;
    private Marker regeoMarker;
    private EditText delivery_place;
    private String addressName;
    private LatLonPoint latLonPoint = new LatLonPoint(40.003662, 116.465271);


    // 定义AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    private GeocodeSearch geocoderSearch;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;

    private TextView voice_change_pre;
    private long startTime = 0;
    private ImageView voice_line_left, voice_line_right;
    private TextView voice_time_calculatort;
    private LinearLayout voice_change;
    private ImageView voice_cal, voice_sub;
    private PopupWindow voice_popupwindow;
    private PopupWindow popupwindowPm;
    private LinearLayout ll_voice;
    private AudioRecordButton button;
    private String path_voice;
    private Dialog dialog;
    private String udescription;
    private String Ip;
    private String UserId;
    private String area;
    private ImageView cancel_a;
    private TextView dialog_title;
    /**
     * Region from the fragment arguments or the latest broadcast; getSteelOrder copies it into
     * province_a and city_a, which pick the geocoding target and the zoom.
     */
    private String province = "";
    private String city = "";
    private String province_a = "";
    private String city_a = "";
    private EditText quoted_price, delivery_place1, delivery_place2, steel_address;
    private int uattachType;
    private String lastestTime;
    /**
     * Created and registered on the first onPause, unregistered in onDestroy.
     */
    private CommonReceiver mReceiver;
    /**
     * Receives the total count from each map-near page.
     */
    private FragmentCallBack fragmentCallBack;
    private String province1, city1;
    private ImageView quoted_void_price;


    /**
     * The host must be a QuotePageActivity; any other activity makes this cast throw a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentCallBack = (QuotePageActivity) activity;
    }

    /**
     * Forwards onCreate to the MapView before init, which asks that view for its map.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.activity_marker, null);
        // Created before init and initData so that the first request can show it.
        dialog = createLoadingDialog(getActivity(), "加载中...");

        //获取地图控件引用
        mapView = (MapView) view.findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

        init();
        return view;
    }


    /**
     * Public entry used once location permission is granted; it reruns init.
     */
    public void initMap() {
        init();
    }

    /**
     * Calls initMap at once when fine location is already granted; otherwise it requests it under
     * code 1 or 2, the two codes onRequestPermissionsResult handles.
     */
    public void checkLocationPermission() {
        // 检查该权限是否已经获取
        int i = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (i != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去请求
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (shouldShowRationale) {
                // The two request codes record whether a rationale was due.
                // onRequestPermissionsResult shows a different denial message for each, and a
                // grant under either code leads to initMap.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);

            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

            }
        } else {
            initMap();
        }
    }

    /*
     * 处理请求权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as for a cancelled request, takes the denial branch under
        // either code.
        switch (requestCode) {
            // 如果请求被取消了，那么结果数组就是空的。
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMap();
                } else {
                    Toast.makeText(getActivity(), "您拒绝了定位权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMap();
                } else {
                    Toast.makeText(getActivity(), "您可以去设置，应用里面打开权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Loading starts here, after onCreateView has created the dialog and the map.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();

    }

    /**
     * Needs non-null arguments; the province is read from "province" and the city from "TEXT". The
     * dialog shown here is dismissed in onSuccess or onError.
     */
    public void initData() {
        dialog.show();
        //获取传递过来的数据
        Bundle data = getArguments();
        province = data.getString("province");// 省
        city = data.getString("TEXT");// 市
        getSteelOrder();

    }


    /**
     * 创建进度条对话框
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.get_data_progressbar, null);// 得到加载view
        TextView tipTextView = (TextView) v.findViewById(R.id.tip_tv);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog

        loadingDialog.setCancelable(true);// 是否可以按“返回键”消失

        loadingDialog.setContentView(v);

        return loadingDialog;

    }

    /**
     * Requests one map-near page with an empty MyCurCity; the region only reaches province_a and
     * city_a, which steer the camera. The result returns through onSuccess as GETMAPNEAR_v4_2.
     */
    private void getSteelOrder() {
        try {
            String MyCurCity = "";
            province_a = "" + province;
            city_a = "" + city;

            // This URL is only logged; RequestData builds the request from the same values.
            String url = Contant.GET_MAP_NEAR_v4_2 + "?MyCurCity=" + MyCurCity + "&PageIndex=" + pageIndex_a + "&PageSize=" + pageSize_a;
            Log.e("dongzi2", "@@@" + MyCurCity + "###" + url);
            RequestData.getInstance().GetMapNear_v4_2(getActivity(), MyCurCity, pageIndex_a, pageSize_a, this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads one page of a poster's requests for the popup. UserId must parse as an int, and
     * parseInt sits outside the try, so a non-numeric value throws out of this method. The request
     * gets URL-encoded area, province and city, while the logged URL holds the raw text.
     */
    private void getOrder(String UserId, String Area, String Province, String City) {
        dialog.show();
        // Defaults to 0 when no MemberId is stored.
        int MemberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
        int createMemberId = Integer.parseInt(UserId);
        int offererMemId = MemberId;

        try {

            String url = Contant.GET_MAP_PRICE_v4_2 + "?CreateMemberId=" + createMemberId + "&OffererMemId=" + offererMemId + "&Area=" + Area + "&Province=" + Province
                    + "&City=" + City + "&PageIndex=" + pageIndex + "&PageSize=" + pageSize;
            Log.i("url7", "" + url);
            RequestData.getInstance().GetQmapPrice_v4_2(getActivity(), createMemberId, offererMemId, URLEncoder.encode(Area), URLEncoder.encode
                    (Province), URLEncoder.encode(City), pageIndex, pageSize, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to the next map-near page; onSuccess calls it while fewer items than the server's
     * total have arrived.
     */
    public void LoadmMore() {
        pageIndex_a += 1;
        getSteelOrder();
    }

    /**
     * Handles both request kinds; each branch dismisses the shared loading dialog, even when obj
     * is null.
     */
    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            // 附近采购供应信息
            case GETMAPNEAR_v4_2:
                if (obj != null) {
                    MapBean msg_a = (MapBean) obj;
                    //Bean传值给Activity
                    Bundle data = new Bundle();
                    // The activity gets the server's total count as text under "TEXT", once for
                    // each page received.
                    data.putString("TEXT", "" + msg_a.getTotalCount());
                    fragmentCallBack.callbackFun1(data);
                    map = msg_a;
                    List<MapBean.msgListItem> MapList = msg_a.getMsgList();

                    // A fresh list and fresh maps for each page, so markers from earlier pages
                    // stay on the map but can no longer be looked up here.
                    listLang = new ArrayList<LatLng>();
                    userIdMap = new ConcurrentHashMap<LatLng, String>();

                    nameMap = new ConcurrentHashMap<LatLng, String>();

                    areaMap = new ConcurrentHashMap<LatLng, String>();
                    provinceMap = new ConcurrentHashMap<LatLng, String>();
                    cityMap = new ConcurrentHashMap<LatLng, String>();

                    for (int i = 0; i < MapList.size(); i++) {
                        String XAxis = MapList.get(i).getXAxis();
                        String YAxis = MapList.get(i).getYAxis();
                        String userId = MapList.get(i).getUserId() + "";
                        String Area = MapList.get(i).getArea();
                        String Province = MapList.get(i).getProvince();
                        String City = MapList.get(i).getCity();

                        String caiUserName = MapList.get(i).getName();
                        // A missing name falls back to "经理" as the marker title.
                        if (TextUtils.isEmpty(caiUserName)) {
                            caiUserName = "经理";
                        }

                        // Items with an empty coordinate get no marker but are still counted in
                        // totalSize below.
                        if (!XAxis.isEmpty() && !YAxis.isEmpty()) {
                            // 给坐标加一个小的随机偏移，避免标记重叠
                            int x = (int) (Math.random() * 100);
                            int y = (int) (Math.random() * 100);
                            float latOffset = (float) (x * 0.0001);
                            float lngOffset = (float) (y * 0.0001);

                            latlng = new LatLng(Double.parseDouble(YAxis) + latOffset, Double.parseDouble(XAxis) + lngOffset);
                            listLang.add(latlng);

                            userIdMap.put(latlng, userId);
                            nameMap.put(latlng, caiUserName);
                            areaMap.put(latlng, Area);
                            provinceMap.put(latlng, Province);
                            cityMap.put(latlng, City);

                        }
                    }

                    // 在地图上添加marker
                    addMarkersToMap();

                    // totalSize counts every item received, with coordinates or not. With a total
                    // of 250 and pages of 100, counts of 100 and 200 fall short and load more; the
                    // third page of 50 brings it to 250, and paging stops.
                    totalSize += MapList.size();
                    if (msg_a.getTotalCount() > totalSize) {
                        LoadmMore();
                    }
                }

                dialog.dismiss();
                break;
            // 附近采购信息
            case MAPPRICE_v4_2:
                // A null result skips parsing, and a zero total only shows a toast, leaving the
                // popup list as it was.
                if (obj != null) {

                    MyFindBean_v4_2 msg = (MyFindBean_v4_2) obj;

                    if (msg.getTotalCount() > 0) {
                        parseData(msg);

                    } else {
                        ToastUtil.show(getActivity(), "暂时没有数据");
                    }
                }
                dialog.dismiss();
                break;
        }
    }

    /**
     * Running count of map-near items received since the current load began; only the broadcast
     * receiver resets it.
     */
    int totalSize = 0;

    /**
     * Once any popup has been built, a failed request of either kind ends the list's refresh and
     * swaps the list for its empty view, which retries getOrder when tapped.
     */
    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        dialog.dismiss();
        ToastUtils.showShort(getActivity(), "联网失败,请检查网络");
        if (mListView != null) {
            mListView.onRefreshComplete();
            mFragList.setVisibility(View.GONE);
            mFragmentNull.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化AMap对象
     */
    private void init() {

        // Only clearMap and resetMap have cases in onClick, so a markerButton click matches no
        // case there.
        markerText = (TextView) view.findViewById(R.id.mark_listenter_text);
        radioOption = (RadioGroup) view.findViewById(R.id.custom_info_window_options);
        markerButton = (Button) view.findViewById(R.id.marker_button);
        markerButton.setOnClickListener(this);
        Button clearMap = (Button) view.findViewById(R.id.clearMap);
        clearMap.setOnClickListener(this);

        Button resetMap = (Button) view.findViewById(R.id.resetMap);
        resetMap.setOnClickListener(this);

        // A new GeocodeSearch replaces the earlier one on each call, with this fragment as its
        // listener.
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);

        // The null check makes setUpMap run only once, even when initMap calls init again after a
        // permission grant. Views, click listeners and the geocoder are set up again on every
        // call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

    }

    /**
     * Registers this fragment for marker, drag, load and info window events, and gives the
     * location dot transparent accuracy circles; the location layer and its button stay off.
     */
    private void setUpMap() {

        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.point4));//设置默认定位图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);

        //高德地图定位回调
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false

    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();

        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // initReceiver registers only when no receiver exists, so later pauses add none;
        // deactivate then drops the location listener and any location client.
        initReceiver();
        deactivate();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Unregisters through the same activity that initReceiver registered with, then clears the
        // field.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        //标记地图中心点
        //根据城市字符串获取经纬度

        if (TextUtils.isEmpty(city_a.trim())) {
            // Camera target: city_a if it has text after trimming, else province_a, else 北京. The
            // geocode answer arrives later in onGeocodeSearched, so markers are added before the
            // camera moves.
            if (TextUtils.isEmpty(province_a)) {
                getLatlon("北京", "北京");
            } else {
                getLatlon(province_a, province_a);
            }
        } else {
            getLatlon(city_a, city_a);
        }

        // Markers come from the latest page only; resetMap relies on this to redraw after a clear,
        // which restores just that page.
        if (listLang.size() > 0) {

            for (int i = 0; i < listLang.size(); i++) {


                // Bundle 作为marker附带的数据
                Bundle bundle = new Bundle();
                // The Bundle travels with the marker, and onMarkerClick reads these four keys
                // back.
                bundle.putString("UserId", userIdMap.get(listLang.get(i)));
                bundle.putString("Area", areaMap.get(listLang.get(i)));
                bundle.putString("Province", provinceMap.get(listLang.get(i)));
                bundle.putString("City", cityMap.get(listLang.get(i)));


                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_bubble);

                MarkerOptions markerOptions = new MarkerOptions();
                // Centred on the icon and draggable; the drag callbacks only update markerText.
                markerOptions.anchor(0.5f, 0.5f)
                        .icon(bitmapDescriptor)
                        .position(listLang.get(i))
                        .title("" + nameMap.get(listLang.get(i)))
                        .draggable(true);
                aMap.addMarker(markerOptions).setObject(bundle);

            }
        }


    }


    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // 弹出采购信息
        mapNearItem = null;
        // Clearing the list state makes parseData replace rather than append. The popup is built
        // before the request because parseData writes into its views.
        mapAdapter = null;
        pageIndex = 1;
        // 初始化PopupWindow控件
        InitQuotePopupWindow();
        // 显示PopupWindow控件
        initQuotePopupWindow.showAtLocation(getActivity().getCurrentFocus(), Gravity.BOTTOM, 0, 0);


        // The four values are kept in fields so that refresh, load-more and the retry view can
        // repeat the same query.
        Bundle bundle = (Bundle) marker.getObject();
        UserId = "" + bundle.getString("UserId");
        area = bundle.getString("Area");
        province1 = bundle.getString("Province");
        city1 = bundle.getString("City");

        getOrder(UserId, area, province1, city1);
        // Returning false leaves the map's own marker-click handling in place.
        return false;
    }


    /**
     * 监听marker拖动事件一：拖动开始
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        markerText.setText(marker.getTitle() + "开始拖动");
    }

    /**
     * 监听marker拖动事件二：拖动中
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        // Shows the live latitude and longitude while the marker moves.
        String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n(" + marker.getPosition().latitude + "," + marker
                .getPosition()
                .longitude + ")";
        markerText.setText(curDes);

    }

    /**
     * 监听marker拖动事件三：拖动结束
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        markerText.setText(marker.getTitle() + "停止拖动");

    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // Starts at zoom 5 once the map has loaded; a later geocode result may move and zoom it
        // again.
        aMap.invalidate();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(5.0f));
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 监听amap地图info窗口渲染事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // With null from both adapter methods, the map's default info window is used.
        return null;
    }

    /**
     * 监听amap地图info窗口渲染事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }


    @Override
    public void onClick(View v) {
        // clearMap clears the map; resetMap clears it and re-adds the latest page's markers, which
        // also reruns geocoding of the region.
        switch (v.getId()) {
            case R.id.clearMap:
                if (null != aMap) {
                    aMap.clear();
                }
                break;
            case R.id.resetMap:
                if (null != aMap) {
                    aMap.clear();
                    addMarkersToMap();
                }
                break;
        }

    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 reach the map's listener; others are logged with their code
        // and text. Nothing happens while mListener is null.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Can run on each pause: with no client it only clears the listener and the field.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }



    /**
     * Builds a new focusable popup on each call, dims the activity window to 0.7 until dismissal
     * restores it, and binds the list, title, close button and empty view that parseData and
     * onError update later.
     */
    public void InitQuotePopupWindow() {
        // 获取自定义布局文件popview_item_quote.xml的视图
        View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_item_quote, null, false);
        // 创建PopupWindow实例,宽度MATCH_PARENT,高度WRAP_CONTENT
        initQuotePopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        backgroundAlpha(0.7f);
        // 点击其他地方消失
        initQuotePopupWindow.setOutsideTouchable(true);
        initQuotePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        initQuotePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        initQuotePopupWindow.setFocusable(true);


        mFragmentNull = (LinearLayout) customView.findViewById(R.id.fragment_null_order);

        dialog_title = (TextView) customView.findViewById(R.id.dialog_title);
        cancel_a = (ImageView) customView.findViewById(R.id.cancel_a);
        mListView = (DragListView) customView.findViewById(R.id.listView);
        mFragList = (FrameLayout) customView.findViewById(R.id.list_layout);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a login this opens LoginActivity; otherwise the poster's own items and
                // items already offered on get a toast, and any other item opens the quote detail
                // with its caigouId as "cgId".
                int memberId = (int) SPUtils.get(getActivity(), "MemberId", 0);
                boolean isLogin = (boolean) SPUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    // List positions are one ahead of mapNearItem indexes, so position 1 is the
                    // first item.
                    if (memberId == mapNearItem.get(position - 1).getMemberId()) {
                        ToastUtils.showShort(getActivity(), "不能为自己报价");
                    } else if (mapNearItem.get(position - 1).getIsIOffer() > 0) {
                        ToastUtils.showShort(getActivity(), "已报过价");
                    } else {
                        Intent intent = new Intent(getActivity(), QuotedDetailViewActivityNew.class);
                        intent.putExtra("cgId", "" + mapNearItem.get(position - 1).getCaigouId());
                        startActivity(intent);

                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Tapping the empty view repeats the last marker's query with the current pageIndex.
        mFragmentNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder(UserId, area, province1, city1);
            }
        });

        cancel_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQuotePopupWindow.dismiss();
            }
        });

        mListView.setOnRefreshListener(this);

        // Restores full window opacity whenever the popup closes, however it was closed.
        initQuotePopupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * The title is the first item's name, so the response must hold at least one item.
     */
    private void parseData(MyFindBean_v4_2 response) {
        dialog_title.setText("" + response.getMsgList().get(0).getName());


        if (response.getTotalCount() == 0) {
            mFragList.setVisibility(View.GONE);
            mFragmentNull.setVisibility(View.VISIBLE);
        } else {
            mFragList.setVisibility(View.VISIBLE);
            mFragmentNull.setVisibility(View.GONE);
        }

        List<MyFindBean_v4_2.msgListItem> mSteelOrderItem = response.getMsgList();

        mListView.onRefreshComplete();

        // Page 1 replaces the list and later pages append, so the list from the first response
        // must accept addAll.
        if (pageIndex == 1 || mapNearItem == null) {

            mapNearItem = mSteelOrderItem;

        } else {
            mapNearItem.addAll(mSteelOrderItem);

        }
        Log.i("size1", "" + mapNearItem.size());
        // true is passed once the list holds exactly the server's total: with 23 in total and
        // pages of 10, sizes 10 and 20 pass false and 23 passes true.
        if (mapNearItem.size() == response.getTotalCount()) {
            mListView.onLoadMoreComplete(true);

        } else {
            mListView.onLoadMoreComplete(false);

        }


        // The first page after a marker tap creates the adapter; later pages hand it the same list
        // and notify it.
        if (mapAdapter == null) {
            mapAdapter = new SteelListAdapter(getActivity(), mapNearItem);
            mListView.setAdapter(mapAdapter);
        } else {
            mapAdapter.mSteelOrderItem = mapNearItem;
            mapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 1 of the last tapped marker's query.
        pageIndex = 1;
        mListView.onRefreshing();
        getOrder(UserId, area, province1, city1);
        if (mapAdapter != null) {
            mapAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Asks for the next page of the same query, or for page 1 when nothing is loaded yet.
     */
    @Override
    public void onLoadMore() {
        if (mapNearItem != null && mapNearItem.size() > 0) {
            pageIndex += 1;
        } else {
            pageIndex = 1;
        }
        getOrder(UserId, area, province1, city1);
    }

    /**
     * Sets the alpha of the whole activity window: 0.7 dims it behind the popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    private long getLatestTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Formats a millisecond time with the pattern in the time_data_format string resource.
     */
    private String getLatestTime(long timeDiffer) {
        SimpleDateFormat formatter = new SimpleDateFormat(getActivity().getResources().getString(R.string
                .time_data_format));
        return formatter.format(timeDiffer);
    }


    /**
     * 响应地理编码
     */
    public void getLatlon(String name, String addName) {
        // Forward geocoding runs asynchronously with the same text as address and city; the answer
        // arrives in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(name, addName);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    /**
     * 响应逆地理编码 getFromLocationAsyn 异步
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Only the first address is used. The zoom follows how specific the region is: 11 with a city,
     * 7 with only a province, 5 with neither. The point is also stored in MyApplication as
     * latitude and longitude.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                if (city_a != null && !"".equals(city_a)) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint
                            ()), 11));

                } else {
                    if (province_a != null && !"".equals(province_a)) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address
                                .getLatLonPoint()), 7));
                    } else {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address
                                .getLatLonPoint()), 5));
                    }

                }

                Double xAxis = address.getLatLonPoint().getLongitude();//经度
                Double yAxis = address.getLatLonPoint().getLatitude();
                MyApplication application = (MyApplication) getActivity().getApplicationContext();
                application.setLatitude(yAxis);
                application.setLongitude(xAxis);


            }
        } else {
            // Failure codes go to ToastUtil.showerror; a success with no addresses does nothing.
            ToastUtil.showerror(getActivity(), rCode);
        }

    }

    /**
     * On success the address text plus "附近" is shown in a toast and the camera moves to the
     * latLonPoint field at zoom 15.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 15));
                ToastUtil.show(getActivity(), addressName);
            } else {
                ToastUtil.show(getActivity(), "对不起，没有搜索到相关数据！");
            }
        } else {
            ToastUtil.showerror(getActivity(), rCode);
        }
    }

    /**
     * Registers for the "popchange" action; the mReceiver check stops later pauses from
     * registering again.
     */
    private void initReceiver() {
        if (mReceiver == null) {
            mReceiver = new CommonReceiver();
            IntentFilter mFilter = new IntentFilter("popchange");
            getActivity().registerReceiver(mReceiver, mFilter);
        }
    }

    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int eventId = intent.getIntExtra("eventId", -1);
                Bundle bundle = intent.getExtras();
                switch (eventId) {
                    // Only eventId 0 acts: it takes the region from the extras, resets paging,
                    // clears the map and loads again. Any exception is caught and printed.
                    case 0:
                        // 加载地图位置信息
                        province = bundle.getString("province");// 省
                        city = bundle.getString("TEXT");// 市
                        pageIndex_a = 1;
                        // Without this reset the new region's total would be compared with the old
                        // running count, and paging could stop after the first page.
                        totalSize = 0;
                        aMap.clear();
                        getSteelOrder();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attached in InitQuotePopupWindow so that each popup's dismissal undoes the 0.7 dimming.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 恢复背景透明度
            backgroundAlpha(1f);
        }
    }
}
