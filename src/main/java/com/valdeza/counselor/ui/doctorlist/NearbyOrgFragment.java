/*
 * Shows organisations near the device on an AMap map. initData creates the MapView with the state
 * kept from onCreate, and the fragment's pause, resume, save and destroy callbacks are forwarded
 * to it. loadData takes the application's cached location and asks the presenter for nearby
 * organisations. A NearByOrgEvent of type 1000 replaces all markers with one per organisation,
 * each with a bold name label, and tapping a marker opens that organisation and closes the screen.
 */
package com.valdeza.counselor.ui.doctorlist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TextOptions;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.NearByOrgEvent;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrgListPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NearbyOrgFragment extends BaseFragment<OrgListPresenter> implements AMap.OnMarkerClickListener {

    /**
     * Colours for the location accuracy circle: a mostly opaque outline at alpha 180 of 255 and an
     * almost transparent fill at alpha 10.
     */
    private static final int strokeColor = Color.argb(180, 3, 145, 255);
    private static final int fillColor = Color.argb(10, 0, 0, 180);

    MapView mapView;

    /**
     * Kept from onCreate because the MapView is found and created only later, in initData.
     */
    Bundle savedState;

    AMap aMap;


    List<OrgInfo> orgs;

    private void setupMyLocationStyle(){
        final MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));

        myLocationStyle.strokeColor(strokeColor);
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(fillColor);

        // The location type and style are applied 100 ms later through a Handler; the style is
        // final so that the Runnable can use it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myLocationStyle.myLocationType(1);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        },100);


    }

    public void requestNearbyOrgs(double latitude, double longitude){
        presenter.loadNearbyOrgs(latitude, longitude);
    }

    @Override
    public String getTitle() {
        return getString(R.string.nearby_hospital);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }

    @Subscribe
    public void onEvent(NearByOrgEvent event){
        switch (event.eventType){
            case 1000:
                orgs = event.dataList;
                refreshMarkers();
                break;

            case 1001:
                showEventError(event);
                break;
        }
    }

    private void refreshMarkers() {
        // clear removes text labels as well as markers, so both are rebuilt together; a null or
        // empty list leaves the map blank.
        aMap.clear();

        if(orgs!= null && orgs.size() > 0){
            for(OrgInfo org : orgs){
                addOrgMarker(org);
            }

        }
    }


    private void setupMap(){
        aMap.getUiSettings().setLogoBottomMargin(-500);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        setupMyLocationStyle();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        // Only markers carrying an OrgInfo navigate. Returning false leaves the click unconsumed,
        // so the map's default marker handling still runs.
        if (object != null && object instanceof OrgInfo ) {
            OrgInfo org = (OrgInfo) object;
            Navigator.openOrgInfo(getContext(), org);
            finishActivity();
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }



    @Override
    public void loadData() {
        AMapLocation location = ISATApplication.getInstance().getLocation();

        // Without a cached location no request is sent and only a toast appears, so the map shows
        // no organisations.
        if(location != null){
            requestNearbyOrgs(location.getLatitude(), location.getLongitude());
        }else{
            ToastUtil.show(getContext(), R.string.location_fail);
        }
    }


    @Override
    public void initData() {

        mapView = rootView.findViewById(R.id.mapView);
        // The MapView must receive onCreate before getMap and before the other lifecycle calls
        // forwarded to it.
        mapView.onCreate(savedState);
        aMap  = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        setupMap();
        super.initData();
    }



    private void addOrgMarker(OrgInfo org){
        LatLng latLng = new LatLng(org.lat,org.lng);

        // label sits slightly south of the marker
        LatLng latLng1 = new LatLng(org.lat - 0.001,org.lng);

        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_hospital))
                .position(latLng)
                .draggable(false);

        Marker marker = aMap.addMarker(markerOptions);

        // The organisation is attached to the marker so that onMarkerClick can get it back.
        marker.setObject(org);

        // The label is drawn at font size 30 with zIndex 1 so that it sits above the default
        // layer.
        TextOptions options = new TextOptions()
                .position(latLng1)
                .text(org.getPublishName())
                .fontColor(Color.BLACK)
                .backgroundColor(Color.TRANSPARENT)
                .fontSize(30)
                .align(4, 32)
                .zIndex(1.f).typeface(Typeface.DEFAULT_BOLD);
        aMap.addText(options);
    }


    @Override
    public OrgListPresenter createPresenter() {
        return new OrgListPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_nearby_org;
    }
}
