/*
 * Shows six car-check tiles (tile 0 for error codes, tiles 1 to 5 for checked systems) and colours
 * each one from check results. Results arrive through the argument bundle when the view is
 * created, or later through updateState. updateState first resets every tile, then uses each
 * system's id as the tile index. A click on tile 0 opens the error code screen with the fragment's
 * own copy of the codes. A click on tiles 1 to 5 reports the matching system's list position to
 * the listener and then asks the host, which must be a CarStateActivity, to show the check item
 * page.
 */
package com.torneren.dingdong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarCheckErrorCode;
import com.torneren.dingdong.bean.CarCheckSystem;
import com.torneren.dingdong.ui.CarErrorCodeActivity;
import com.torneren.dingdong.ui.CarStateActivity;

import java.util.ArrayList;
import java.util.List;

public class CarStateFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private TextView[] textViews;
    private ImageView[] imageViews;
    private LinearLayout[] layouts;
    /**
     * The three id arrays are parallel: index i of each names the text, icon and container of tile
     * i, and that index is also the system id shown on the tile.
     */
    private int[] textViewIds = {
            R.id.tv_errorCode_carState,
            R.id.tv_idling_carState,
            R.id.tv_air_carState,
            R.id.tv_cooling_carState,
            R.id.tv_exhaust_carState,
            R.id.tv_battery_carState};
    private int[] imageViewIds = {
            R.id.iv_errorCode_carState,
            R.id.iv_idling_carState,
            R.id.iv_air_carState,
            R.id.iv_cooling_carState,
            R.id.iv_exhaust_carState,
            R.id.iv_battery_carState};
    private int[] layoutIds = {
            R.id.carState0,
            R.id.carState1,
            R.id.carState2,
            R.id.carState3,
            R.id.carState4,
            R.id.carState5
    };
    private List<CarCheckSystem> systems;
    private CarStateListener listener;

    /**
     * Stays null until a system with id 0 is applied, so clicking tile 0 before that puts a null
     * extra into the intent.
     */
    private ArrayList<CarCheckErrorCode> errorCodes = null;

    /**
     * Receives the system's list position, not its tile id.
     */
    public interface CarStateListener {

        public void onSystemSelected(int position);
    }

    public void setListener(CarStateListener l) {
        listener = l;
    }

    /**
     * initView reads the keys "system_list" and "error_code" from this bundle.
     */
    public static CarStateFragment newInstance(Bundle paramsBundle) {
        CarStateFragment carStateFragment = new CarStateFragment();
        carStateFragment.setArguments(paramsBundle);
        return carStateFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_state, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        // The size 6 matches the length of each id array, which drives the loop below.
        textViews = new TextView[6];
        imageViews = new ImageView[6];
        layouts = new LinearLayout[6];
        for (int i = 0; i < textViewIds.length; i++) {
            TextView textView = (TextView) rootView.findViewById(textViewIds[i]);
            ImageView imageView = (ImageView) rootView.findViewById(imageViewIds[i]);
            imageView.setImageLevel(0);
            LinearLayout layout = (LinearLayout) rootView.findViewById(layoutIds[i]);
            layout.setOnClickListener(this);
            // setOnClickListener also makes the view clickable, so clicks are switched off after
            // it; updateState enables them only for tiles that have something to show.
            layout.setClickable(false);

            textViews[i] = textView;
            imageViews[i] = imageView;
            layouts[i] = layout;
        }

        // Without arguments every tile keeps its neutral look until updateState is called.
        Bundle bundle = getArguments();
        if (bundle != null) {
            updateState(bundle.getParcelableArrayList("system_list"), bundle.getParcelableArrayList("error_code"));
        }
    }

    /**
     * Needs initView to have filled the view arrays, and each system id must be 0 to 5 because it
     * indexes them directly.
     */
    public void updateState(List<CarCheckSystem> systems, List<CarCheckErrorCode> errorCodes){
        this.systems = systems;

        resetViews();
        for (CarCheckSystem system : systems) {
            // Id 0 is the error code entry
            if (system.getId() == 0) {
                // The codes are copied into the fragment's own list, and the old contents are
                // cleared first. Example: a first call with 3 codes followed by a call with null
                // leaves an empty list, a fine-coloured tile and no click on tile 0.
                if(this.errorCodes==null){
                    this.errorCodes = new ArrayList<CarCheckErrorCode>();
                }
                this.errorCodes.clear();
                if (errorCodes != null) {
                    this.errorCodes.addAll(errorCodes);
                }

                // Decided from the argument, which holds the same codes as the list just copied.
                boolean isError = (errorCodes != null && errorCodes.size() > 0);
                textViews[0].setTextColor(getResources().getColor(
                        isError ? R.color.carState_text_error : R.color.carState_text_fine));

                if(!isError){
                    imageViews[0].setImageResource(R.drawable.car_errorcode_fine);
                }else{
                    imageViews[0].setImageResource(R.drawable.car_errorcode_error);
                }
                layouts[0].setClickable(isError);
            }else {
                // A system with no checks keeps its reset look. A passed check gets icon level 1
                // and stays unclickable; a failed one gets level 2 and becomes clickable.
                if (system.getChecked() > 0) {
                    textViews[system.getId()].setTextColor(getResources().getColor(
                            system.isRet() ? R.color.carState_text_fine : R.color.carState_text_warn));

                    if (system.isRet()) {
                        imageViews[system.getId()].setImageLevel(1);
                        layouts[system.getId()].setClickable(false);
                    } else {
                        imageViews[system.getId()].setImageLevel(2);
                        layouts[system.getId()].setClickable(true);
                    }
                }
            }
        }
    }

    /**
     * Returns every tile to the neutral colour, icon level 0 and no click, so that results from an
     * earlier call do not linger.
     */
    public void resetViews() {
        for (int i = 0; i < layouts.length; i++) {
            textViews[i].setTextColor(getResources().getColor(R.color.carState_text_nor));
            imageViews[i].setImageLevel(0);
            layouts[i].setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("car state",getActivity().toString());

        // -1 marks the error tile or an unknown view, and skips the listener step below.
        int i = -1;
        switch (v.getId()) {
            case R.id.carState0:
                Intent intent = new Intent(getActivity(), CarErrorCodeActivity.class);
                intent.putParcelableArrayListExtra("error_code", errorCodes);
                startActivity(intent);

                i = -1;
                break;
            case R.id.carState1:
                i = 1;
                break;
            case R.id.carState2:
                i = 2;
                break;
            case R.id.carState3:
                i = 3;
                break;
            case R.id.carState4:
                i = 4;
                break;
            case R.id.carState5:
                i = 5;
                break;

        }

        // Tapping carState3 sets i to 3, sends the list position of the system with id 3 and then
        // opens the check item page. The page still opens if no system has that id, but nothing
        // happens at all when no listener is set.
        if (i != -1 && listener != null) {
            // Looks up the system whose id matches the tile number.
            for (CarCheckSystem system : systems) {
                if (system.getId() == i) {
                    listener.onSystemSelected(system.getListPosition());
                    break;
                }
            }
            ((CarStateActivity) getActivity()).showCheckItemPage();
        }
    }
}
