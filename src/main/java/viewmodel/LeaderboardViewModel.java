/*
 * Drives the daily leaderboard screen through LiveData. init stores the level, publishes the
 * profile's name and shows a date, and a change of date, level or profile then runs load. load
 * clears all three boards, posts the player's profile and stored record as JSON, and fills the
 * boards from the answer with postValue, because the OkHttp callback runs off the main thread.
 * selectSort only re-reads the kept answer, so switching tabs sends no request. Each new load
 * cancels the previous call, and the callback drops the answer of a cancelled call.
 */
package viewmodel;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import dailydata.DailyChallengeLevelData;
import dailydata.DaoMaster;
import dailydata.DaoSession;

import kotlin.Triple;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.threeten.bp.LocalDate;

import profile.UserProfileStore;

/**
 * Daily leaderboard of one date and level. Each load sends the player's stored result for that
 * level (if any) with name and country to the leaderboard server, which answers the three boards:
 * top entries, the player's rank and value, and the number of players. The server address is the
 * system property "leaderboard.server".
 */
public class LeaderboardViewModel extends AndroidViewModel {

    /** The first day that has a daily challenge. */
    private static final LocalDate FIRST_DATE = LocalDate.of(2019, 11, 1);
    /**
     * Used only when the "leaderboard.server" system property is unset.
     */
    private static final String SERVER = "http://localhost:8766";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public final MutableLiveData<LocalDate> date = new MutableLiveData<>();
    public final MutableLiveData<Boolean> leftArrowVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> rightArrowVisible = new MutableLiveData<>();
    public final MutableLiveData<String> userName = new MutableLiveData<>();
    public final MutableLiveData<Boolean> editNameVisible = new MutableLiveData<>();
    /** The player's value, rank and the number of ranked players for the selected sort. */
    public final MutableLiveData<Triple<Integer, Integer, Integer>> userStats = new MutableLiveData<>();
    /** The date and level to play, or LocalDate.MIN and 0 on close. */
    public final MutableLiveData<Pair<LocalDate, Integer>> leaderboardResult = new MutableLiveData<>();
    /**
     * The constructor creates one list per sort, each starting empty, so an observer of any tab
     * gets an empty list before the first answer.
     */
    private final Map<LeaderboardSort, MutableLiveData<List<Entry>>> ranks = new EnumMap<>(LeaderboardSort.class);

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final DaoSession session;
    private int level;
    private LeaderboardSort sort = LeaderboardSort.FIRST;
    /**
     * The last accepted answer. It is volatile because the network callback writes it and the main
     * thread reads it in stats(). It is null while a load is in flight, which makes stats() report
     * zeros.
     */
    private volatile Answer answer;
    /**
     * The latest request, cancelled by the next load and by onCleared.
     */
    private Call call;

    public LeaderboardViewModel(@NonNull Application application) {
        super(application);
        // The local database that load queries for the player's own result on the shown date and
        // level.
        session = DaoMaster.newDevSession(application, DaoMaster.DB_NAME);
        for (LeaderboardSort s : LeaderboardSort.values()) {
            ranks.put(s, new MutableLiveData<>(Collections.<Entry>emptyList()));
        }
    }

    public LiveData<List<Entry>> ranks(LeaderboardSort sort) {
        return ranks.get(sort);
    }

    public void init(LocalDate date, int level) {
        this.level = level;
        refreshUserInfo();
        // A null date opens today's board.
        showDate(date == null ? LocalDate.now() : date);
    }

    public void refreshUserInfo() {
        UserProfileStore profile = UserProfileStore.getInstance(getApplication());
        userName.setValue(profile.getName());
        editNameVisible.setValue(!profile.isInfoUpdated());
        // Before init has shown a date there is nothing to load. After that, a changed name or
        // country goes into a fresh request.
        if (date.getValue() != null) {
            load();
        }
    }

    public void selectLevel(int level) {
        this.level = level;
        load();
    }

    public void selectSort(LeaderboardSort sort) {
        // No request is sent: the new tab's stats come from the kept answer, or are zeros while
        // none has arrived.
        this.sort = sort;
        showStats();
    }

    public void showPreviousDay() {
        // Stepping back stops at FIRST_DATE. From the day after it, one step lands on FIRST_DATE;
        // from FIRST_DATE itself nothing happens.
        if (date.getValue().isAfter(FIRST_DATE)) {
            showDate(date.getValue().minusDays(1));
        }
    }

    public void showNextDay() {
        // Stepping forward stops at today, the same bound showDate uses for the right arrow.
        if (date.getValue().isBefore(LocalDate.now())) {
            showDate(date.getValue().plusDays(1));
        }
    }

    public void startChallenge() {
        leaderboardResult.setValue(new Pair<>(date.getValue(), level));
    }

    public void close() {
        // LocalDate.MIN with level 0 tells the observer the screen closed without a challenge to
        // play.
        leaderboardResult.setValue(new Pair<>(LocalDate.MIN, 0));
    }

    private void showDate(LocalDate shown) {
        date.setValue(shown);
        leftArrowVisible.setValue(shown.isAfter(FIRST_DATE));
        rightArrowVisible.setValue(shown.isBefore(LocalDate.now()));
        load();
    }

    private void load() {
        // Cancelling first means the old call's callback sees isCanceled and cannot overwrite the
        // boards of the new date or level.
        if (call != null) {
            call.cancel();
        }
        // The answer and all lists are cleared before sending, so the screen shows empty boards
        // and zero stats until the new answer arrives.
        answer = null;
        for (MutableLiveData<List<Entry>> list : ranks.values()) {
            list.setValue(Collections.<Entry>emptyList());
        }
        showStats();

        UserProfileStore profile = UserProfileStore.getInstance(getApplication());
        JsonObject body = new JsonObject();
        body.addProperty("user", profile.getUserId());
        body.addProperty("name", profile.getName());
        body.addProperty("country", profile.getCountry());
        body.addProperty("date", date.getValue().toString());
        body.addProperty("level", level);
        // Only a stored result produces a "record" object. Without one, the body carries just the
        // identity, profile, date and level.
        DailyChallengeLevelData data = session.queryLevelData(date.getValue(), level);
        if (data != null) {
            JsonObject record = new JsonObject();
            record.addProperty("first", data.getFirstScore());
            record.addProperty("score", data.getScore());
            record.addProperty("moves", data.getMoves());
            body.add("record", record);
        }
        // The URL is the property value, or SERVER, with "/leaderboard" appended.
        Request request = new Request.Builder()
                .url(System.getProperty("leaderboard.server", SERVER) + "/leaderboard")
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // The callback checks the final local sent rather than the field, because by then the
        // field may hold a newer call.
        final Call sent = client.newCall(request);
        call = sent;
        sent.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // A non-success status gives no answer. The body is read once, and the response is
                // closed before any other check.
                Answer result = response.isSuccessful() ? gson.fromJson(response.body().string(), Answer.class) : null;
                response.close();
                // A cancelled call may still deliver a response; dropping it keeps only the latest
                // load's boards.
                if (result == null || sent.isCanceled()) {
                    return;
                }
                answer = result;
                // postValue is used because OkHttp runs this callback on a background thread.
                ranks.get(LeaderboardSort.FIRST).postValue(result.first.top);
                ranks.get(LeaderboardSort.SCORE).postValue(result.score.top);
                ranks.get(LeaderboardSort.MOVE).postValue(result.moves.top);
                postStats();
            }
        });
    }

    private void showStats() {
        userStats.setValue(stats());
    }

    private void postStats() {
        userStats.postValue(stats());
    }

    private Triple<Integer, Integer, Integer> stats() {
        // Picks the board for the current sort. For example, sort MOVE with an answer present
        // gives answer.moves.
        Board board = answer == null ? null : sort == LeaderboardSort.FIRST ? answer.first : sort == LeaderboardSort.SCORE ? answer.score : answer.moves;
        // The order is value, rank, total, as userStats documents. All three are zero when there
        // is no answer or the chosen board is missing.
        return board == null ? new Triple<>(0, 0, 0) : new Triple<>(board.value, board.rank, board.total);
    }

    @Override
    protected void onCleared() {
        // A request still pending when the ViewModel is discarded is cancelled.
        if (call != null) {
            call.cancel();
        }
    }

    /** One player on a board. Players with the same value share a rank. */
    public static class Entry {
        public int rank;
        public String name;
        public String country;
        public int value;
    }

    /**
     * Gson fills these fields by name from the server's JSON.
     */
    static class Board {
        int rank;
        int value;
        int total;
        List<Entry> top;
    }

    /**
     * The server's JSON holds one board under each of the keys first, score and moves.
     */
    static class Answer {
        Board first;
        Board score;
        Board moves;
    }
}
