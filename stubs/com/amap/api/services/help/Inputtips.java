// Stand-in for the AMap search SDK (com.amap.api.services; a plain stand-in: the SDK asks the map maker's
// servers, which can't be reached, so searches are answered from the one place this machine knows, the device
// position setting alnenor.location = "latitude,longitude,province,city,district" that the location stand-in reads):
// input tips. The known names are the setting's district, city and province, each at the setting's position;
// those containing the keyword are the tips (with the city limit on, only when the query's city is the
// setting's city or names none). Answers come on the main thread with code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = tips();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private List<Tip> tips() {
        List<Tip> tips = new ArrayList<>();
        String setting = System.getProperty("alnenor.location");
        String[] parts = setting == null ? new String[0] : setting.split(",", -1);
        String keyword = query.getKeyword().trim();
        if (parts.length < 5 || keyword.isEmpty()) {
            return tips;
        }
        LatLonPoint point;
        try {
            point = new LatLonPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return tips;
        }
        String province = parts[2].trim();
        String city = parts[3].trim();
        String district = parts[4].trim();
        if (query.getCityLimit() && !query.getCity().isEmpty()
                && !city.contains(query.getCity()) && !query.getCity().contains(city)) {
            return tips;
        }
        Set<String> names = new LinkedHashSet<>();
        names.add(district);
        names.add(city);
        names.add(province);
        for (String name : names) {
            if (name.isEmpty() || !name.contains(keyword)) {
                continue;
            }
            String area = name.equals(district) ? (province.equals(city) ? city : province + city)
                    : name.equals(city) && !city.equals(province) ? province : "";
            tips.add(new Tip(point.toString(), name, area, "", point));
        }
        return tips;
    }
}
