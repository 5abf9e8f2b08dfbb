/*
 * Each session gets its own clone of the registered DAO config and its own identity scope. It
 * builds the one level-data DAO and registers it for the entity class.
 */
package dailydata;

import com.calvenex.game.solitaire.daily.challenge.db.UI2_DailyChallengeLevelDataDao;
import com.calvenex.game.solitaire.daily.challenge.db.UI2_DailyChallengeLevelDataDao.Properties;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.threeten.bp.LocalDate;

/**
 * Holds the DAOs of the daily challenge database.
 */
public class DaoSession extends AbstractDaoSession {

    private final UI2_DailyChallengeLevelDataDao dailyChallengeLevelDataDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps one session's identity scope from being shared with another. The get finds
        // the config because DaoMaster registered that class.
        DaoConfig config = daoConfigMap.get(UI2_DailyChallengeLevelDataDao.class).clone();
        config.initIdentityScope(type);
        dailyChallengeLevelDataDao = new UI2_DailyChallengeLevelDataDao(config, this);
        registerDao(DailyChallengeLevelData.class, dailyChallengeLevelDataDao);
    }

    public UI2_DailyChallengeLevelDataDao getDailyChallengeLevelDataDao() {
        return dailyChallengeLevelDataDao;
    }

    /** The player's result for one level of one day, or null. */
    public DailyChallengeLevelData queryLevelData(LocalDate date, int level) {
        // The date is compared as DateConverter text. limit(1) means unique() sees at most one
        // row, even if a date and level pair was saved twice.
        return dailyChallengeLevelDataDao.queryBuilder()
                .where(Properties.Date.eq(new DateConverter().convertToDatabaseValue(date)), Properties.Level.eq(level))
                .limit(1).unique();
    }
}
