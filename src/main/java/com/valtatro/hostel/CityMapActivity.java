/*
 * Shows hostel places in one container as either a map fragment or a list fragment, switched by a
 * floating action button, with a label giving the place count. loadData puts the map fragment in
 * the container and, when the network is connected, starts the hostelMap request through
 * ParsingManager. The result comes back to onResponse through ResponseListener. A successful
 * response gives the places to the map fragment, stores them in mAlPlaceList for the list fragment
 * and sets the count text. The pending call is kept so onStop can cancel it.
 */
package com.valtatro.hostel;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.hostelMap.HostelMap;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.navigation.navigationHome.PlaceView.MapWiseFragment;
import com.valtatro.navigation.navigationHome.PlaceView.PlaceListFragment;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CityMapActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = CityMapActivity.class.getSimpleName();
    private FloatingActionButton fabPlaceList;
    private MapWiseFragment mapWiseFragment;
    private PlaceListFragment placeListFragment;
    private TextView txPlaceCount;
    /**
     * Starts empty in loadData and is filled only by a successful response; onClick passes it to
     * the list fragment when that fragment is first built.
     */
    private List<PlaceList> mAlPlaceList;
    /**
     * Kept as a field so onStop can cancel the request once it has been executed.
     */
    private Call<HostelMap> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_map);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        setToolbar(R.id.toolbar,true);
        setTitle(getString(R.string.city_map));
        fabPlaceList=(FloatingActionButton)links(R.id.fab_place_list);
        txPlaceCount=(TextView)links(R.id.txt_place_count);
    }

    @Override
    public void postInitView() {
        fabPlaceList.setOnClickListener(this);
        mapWiseFragment=new MapWiseFragment();
    }

    @Override
    public void loadData() {
        // Replaces the instance made in postInitView, so the fragment added to the container here
        // is the one onResponse later loads the places into.
        mapWiseFragment=new MapWiseFragment();
        changeFragment(R.id.map_place_list,mapWiseFragment,false,true,MapWiseFragment.TAG);
        mAlPlaceList=new ArrayList<>();
        if (Util.isNetworkConnected(this)){
            callAPIForHostelMap();
        }else {
            Util.showToast(this,getString(R.string.network_error));
        }
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onClick(View view) {

       // The fragment now in the container decides the switch: while the map is shown, the list
       // goes in and the button gets the place icon; otherwise the map comes back and the button
       // gets the list icon.
       if ( findFragmentByTag(MapWiseFragment.TAG) instanceof MapWiseFragment){
           fabPlaceList.setImageDrawable(new Util().getVectorImage(fabPlaceList.getResources(),R.drawable.ic_place_white,fabPlaceList.getContext().getTheme()));
           // The list fragment is built once and then reused, so loadMapsPlaces is called only at
           // that first creation.
           if (placeListFragment==null){
               placeListFragment=new PlaceListFragment();
               placeListFragment.loadMapsPlaces(mAlPlaceList);
           }
           changeFragment(R.id.map_place_list,placeListFragment,false,true,PlaceListFragment.TAG);
        }else {
            fabPlaceList.setImageDrawable(new Util().getVectorImage(fabPlaceList.getResources(),R.drawable.ic_format_list_bulleted,fabPlaceList.getContext().getTheme()));
           if (mapWiseFragment==null){
            mapWiseFragment=new MapWiseFragment();
           }
            changeFragmentMap(R.id.map_place_list,mapWiseFragment,true,MapWiseFragment.TAG);

        }

    }

    private void callAPIForHostelMap() {
        displayCustomProgressDialog(false);
        call= RetrofitClient.getInstance().getApiInterface().hostelMap();
        new ParsingManager(this).getHostelMap(call);
    }

    @Override
    public void onStop() {
        super.onStop();
        // isExecuted is true once the request has been started, so a call that was never started
        // is left alone.
        if (call!=null && call.isExecuted()){call.cancel();}
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof HostelMap){
            HostelMap hostelMap= (HostelMap) object;
            // A STATUS of 1 counts as success; any other value is treated as a failure.
            if (hostelMap.getSTATUS()==1){
                mapWiseFragment.loadMaps(hostelMap.getDATA().getPlaceList());
                mAlPlaceList.addAll(hostelMap.getDATA().getPlaceList());
                // 0 or 1 place takes the singular string and more takes the plural, so 1 gives "1
                // " plus Place and 3 gives "3 " plus places.
                txPlaceCount.setText(hostelMap.getDATA().getPlaceList().size()<=1? hostelMap.getDATA().getPlaceList().size()+" "+getString(R.string.Place):hostelMap.getDATA().getPlaceList().size()+" "+getString(R.string.places));
            }else {
                // On failure the count shows zero and the server's message is shown as a toast.
                txPlaceCount.setText("0 "+getString(R.string.Place));
                Util.showToast(this,hostelMap.getMESSAGE());
            }
            // Reached on both branches, but only for HostelMap responses.
            closeCustomProgressDialog();
        }



    }
}
