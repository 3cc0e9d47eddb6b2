// Stand-in for RxPermissions 0.10.x (support-library line, not on Maven Central). request(...)
// emits one Boolean, true when every permission is granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike RxPermissions, which asks only once the returned Observable is subscribed, this stub
     * checks and shows the request as soon as request is called.
     */
    public Observable<Boolean> request(final String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        RequestFragment f = new RequestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(f, "RxPermissions").commitNow();
        // The fragment asks, so the answer comes to its onRequestPermissionsResult.
        f.requestPermissions(permissions, 42);
        return f.result;
    }

    /** Headless fragment that receives the permission result. */
    public static class RequestFragment extends Fragment {

        final AsyncSubject<Boolean> result = AsyncSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Empty results mean the request was cancelled.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(granted);
            result.onComplete();
        }
    }
}
