/*
 * Serves idioms from a local SQLite table by integer id and forwards three idiom game calls to the
 * ApiClient service. drawIdiom takes ids 0 to 49 from a pool without repeats and refills the pool
 * when it runs dry. pickChars gathers single characters from random idioms to offer as choices.
 * Both rely on randomInt, whose Random is reseeded from the clock, and on openDatabase having been
 * called first; until then every lookup yields null.
 */
package com.dormelin.stepforward.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepforward.util.DatabaseHelper;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.IdiomGameRequest;
import com.dormelin.stepmoney.bean.request.IdiomToCoinRequest;
import com.dormelin.stepmoney.bean.request.QueryIdiomDetailRequest;
import com.dormelin.stepmoney.bean.response.Idiom;
import com.dormelin.stepmoney.bean.response.IdiomGetResponse;
import com.dormelin.stepmoney.bean.response.IdiomTaskDetail;
import com.dormelin.stepmoney.bean.response.IdiomToCoinResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class IdiomManager {

    private static IdiomManager instance;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Ids not yet drawn in the current round; each drawIdiom removes one, so 50 draws return 50
     * different ids before the pool refills.
     */
    private List<Integer> pool;

    private Random random;
    /**
     * Seed behind random; it starts at -1, which no time digit equals, so the first randomInt call
     * always builds a Random.
     */
    private long lastSeed;

    private IdiomManager(Context context) {
        this.lastSeed = -1;
        this.pool = new ArrayList<>();
        fillPool();

        // Only the helper is created here; database stays null until openDatabase runs.
        dbHelper = new DatabaseHelper(context.getApplicationContext());
    }

    public static IdiomManager getInstance(Context context) {
        if (instance == null) {
            instance = new IdiomManager(context);
        }
        return instance;
    }

    private void fillPool() {
        for (int i = 0; i < 50; i++) {
            pool.add(i);
        }
    }

    public Idiom drawIdiom() {
        // Refilling before picking means randomIndex never calls nextInt(0), which would throw.
        if (pool.isEmpty()) {
            fillPool();
        }

        int index = randomIndex();
        int id = pool.get(index);

        // remove(int) removes by position, not by value, because index is an int.
        pool.remove(index);

        return queryIdiom(id);
    }

    /**
     * Returns exactly seven distinct characters, or an empty list if 50 random draws don't reach
     * seven. Order follows HashSet iteration, not draw order.
     */
    public List<String> pickChars(int[] used, String word) {
        List<String> options = new ArrayList<>();
        Set<Integer> exist = new HashSet<>();
        // Used ids are skipped, and each drawn id is added so later repeats are skipped too; a
        // repeat still spends one of the 50 attempts.
        if (used != null && used.length > 0) {
            for (int i = 0; i < used.length; i++) {
                exist.add(used[i]);
            }
        }

        Set<String> set = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            int id = randomInt(50);
            if (exist.contains(id)) {
                continue;
            }
            exist.add(id);

            Idiom idiom = getIdiom(id);
            if (idiom == null || TextUtils.isEmpty(idiom.getWord())) {
                continue;
            }

            String w = idiom.getWord();
            for (int j = 0; j < w.length(); j++) {
                // Splits by UTF-16 char, so the exclusion only matches when word is a single char.
                String s = w.substring(j, j + 1);
                if (!s.equals(word)) {
                    set.add(s);
                }

                // Checked after each char, so the list returns the moment the seventh distinct
                // char lands.
                if (set.size() == 7) {
                    options.addAll(set);
                    return options;
                }
            }
        }

        return options;
    }

    public Idiom getIdiom(int id) {
        return queryIdiom(id);
    }

    private int randomIndex() {
        return randomInt(pool.size());
    }

    /**
     * Returns null when the database isn't open, no row has this _id, or the query throws; the
     * finally block still closes the cursor.
     */
    private Idiom queryIdiom(int id) {
        if (database == null) {
            return null;
        }
        Idiom idiom = null;

        Cursor cursor = null;
        try {
            String[] projection = new String[]{"_id", "w", "p"};
            String selection = "_id=?";
            String[] args = new String[]{String.valueOf(id)};
            cursor = database.query("i", projection, selection, args, null, null, null, null);
            if (cursor.moveToNext()) {
                String w = cursor.getString(cursor.getColumnIndex("w"));
                String p = cursor.getString(cursor.getColumnIndex("p"));
                idiom = new Idiom(id, w, p);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idiom;
    }

    public Observable<BaseResponse<IdiomTaskDetail>> queryIdiomDetail(QueryIdiomDetailRequest request) {
        return ApiClient.getApi().queryIdiomDetail(request);
    }

    public Observable<BaseResponse<IdiomGetResponse>> idiomGame(IdiomGameRequest request) {
        return ApiClient.getApi().idiomGame(request);
    }

    public Observable<BaseResponse<IdiomToCoinResponse>> idiomToCoin(IdiomToCoinRequest request) {
        return ApiClient.getApi().idiomToCoin(request);
    }

    public void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The seed is the last digit of millis/100000, so 0 to 9; for example, 700000 ms gives 7.
     * While the digit holds, calls continue one Random stream, and the same digit later restarts
     * an identical sequence. max must be positive.
     */
    public int randomInt(int max) {
        // the seed changes every 100 seconds
        String s = String.valueOf(System.currentTimeMillis()/100000);
        int seed = Integer.valueOf(s.substring(s.length()-1));
        if (lastSeed != seed) {
            lastSeed = seed;
            random = new Random(lastSeed);
        }
        return random.nextInt(max);
    }
}
