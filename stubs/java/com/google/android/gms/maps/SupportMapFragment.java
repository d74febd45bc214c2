package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SupportMapFragment: not the real library; its view is a plain,
 * light FrameLayout (no map tiles) holding only the my-location button. getMapAsync hands its
 * one GoogleMap to the callback on the main looper once the view exists.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.parseColor("#FFE8EAED"));
        // As in the real map view, the my-location button (id 2) sits in a RelativeLayout beside
        // the view with id 1.
        RelativeLayout controls = new RelativeLayout(inflater.getContext());
        View anchor = new View(inflater.getContext());
        anchor.setId(1);
        controls.addView(anchor);
        ImageView myLocation = new ImageView(inflater.getContext());
        myLocation.setId(2);
        controls.addView(myLocation);
        view.addView(controls);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            deliver(callback);
        } else {
            pending.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }
}
