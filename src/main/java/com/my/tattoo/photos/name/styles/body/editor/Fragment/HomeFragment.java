/*
 * Hosts a single-column RecyclerView filled by MyAdapter in its "Home" mode. The factory records
 * the requested position both in the argument bundle and in the static Share.position.
 * onViewCreated finds the list, attaches the layout manager and adapter, then makes the list
 * visible.
 */
package com.my.tattoo.photos.name.styles.body.editor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tattoo.photos.name.styles.body.editor.R;
import com.my.tattoo.photos.name.styles.body.editor.adapter.MyAdapter;
import com.my.tattoo.photos.name.styles.body.editor.share.Share;

public class HomeFragment extends Fragment {
    public String title;

    public int position;
    public RecyclerView ll_main;

    public static Fragment getInstance(int position) {
        Fragment fragment = new HomeFragment();
        final Bundle args = new Bundle();
        // Share.position is static, so with several instances it holds the value from the latest
        // getInstance call. This class never reads the "position" argument back.
        Share.position = position;
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ll_main = view.findViewById(R.id.ll_main);
        getData();
        setContentView();
    }

    private void setContentView() {
        ll_main.setVisibility(View.VISIBLE);
    }



    public void getData() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        ll_main.setLayoutManager(gridLayoutManager);
        // The adapter gets the application context, not the activity. getActivity is non-null here
        // because this runs from onViewCreated.
        MyAdapter myAdapter = new MyAdapter(getActivity().getApplicationContext(), "Home");
        ll_main.setAdapter(myAdapter);

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
