/*
 * Maps DailyChallengeLevelData entities to a six-column SQLite table through greenDAO. createTable
 * defines the columns. Both bindValues forms write an entity into statement parameters 1 to 6, and
 * the readEntity and readKey methods read the columns back from cursor offsets 0 to 5, so all of
 * them must keep the same column order. The date is the only converted field: DateConverter turns
 * a LocalDate into TEXT on write and back on read. A row inserted without an id gets one from the
 * database, and updateKeyAfterInsert copies it back onto the entity.
 */
package com.calvenex.game.solitaire.daily.challenge.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import dailydata.DailyChallengeLevelData;
import dailydata.DaoSession;
import dailydata.DateConverter;

import org.threeten.bp.LocalDate;

public class UI2_DailyChallengeLevelDataDao extends AbstractDao<DailyChallengeLevelData, Long> {

  /**
   * createTable and dropTable repeat this name as a literal, so renaming the table means changing
   * all three.
   */
  public static final String TABLENAME = "UI2__DAILY_CHALLENGE_LEVEL_DATA";

  /**
   * Properties of entity DailyChallengeLevelData, mapped to their column names.
   */
  public static class Properties {
    /**
     * Ordinals 0 to 5 must match the column order in createTable and the cursor offsets read in readEntity.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");

    /**
     * Typed String because the column holds the converted text, while the entity holds a
     * LocalDate.
     */
    public final static Property Date = new Property(1, String.class, "date", false, "DATE");

    public final static Property Level = new Property(2, int.class, "level", false, "LEVEL");

    public final static Property FirstScore = new Property(3, int.class, "firstScore", false,"FIRST_SCORE");

    public final static Property Score = new Property(4, int.class, "score", false, "SCORE");

    public final static Property Moves = new Property(5, int.class, "moves", false, "MOVES");

  }

  /**
   * This one converter serves every write and read done by this DAO.
   */
  private final DateConverter dateConverter = new DateConverter();

  public UI2_DailyChallengeLevelDataDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    // When ifNotExists is true the statement begins CREATE TABLE IF NOT EXISTS, so it does nothing
    // on an existing table instead of failing.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    db.execSQL(
        "CREATE TABLE " + constraint + "\"UI2__DAILY_CHALLENGE_LEVEL_DATA\" (" +
        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"DATE\" TEXT," + // 1: date
        "\"LEVEL\" INTEGER NOT NULL ," + // 2: level
        "\"FIRST_SCORE\" INTEGER NOT NULL ," + // 3: first score
        "\"SCORE\" INTEGER NOT NULL ," + // 4: score
        "\"MOVES\" INTEGER NOT NULL );"); // 5: moves
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UI2__DAILY_CHALLENGE_LEVEL_DATA\"";
    db.execSQL(sql);
  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, DailyChallengeLevelData entity) {
    // Clearing first matters because the id and date are bound only when they are non-null. SQLite
    // treats a cleared parameter as NULL, so a null id lets the database assign a new one instead
    // of reusing the previous entity's value.
    stmt.clearBindings();
 
    Long id = entity.getId();
    if (id != null) {
      // Parameters are 1-based: the column with Properties ordinal k binds at index k + 1.
      stmt.bindLong(1, id);
    }
 
    LocalDate date = entity.getDate();
    if (date != null) {
      stmt.bindString(2, dateConverter.convertToDatabaseValue(date));
    }
    // The four int fields are always bound, to match their NOT NULL columns.
    stmt.bindLong(3, entity.getLevel());
    stmt.bindLong(4, entity.getFirstScore());
    stmt.bindLong(5, entity.getScore());
    stmt.bindLong(6, entity.getMoves());
  }

  @Override
  protected final void bindValues(DatabaseStatement stmt, DailyChallengeLevelData entity) {
    // Binds the same values as the SQLiteStatement form, column for column, so change both together.
    stmt.clearBindings();
 
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
 
    LocalDate date = entity.getDate();
    if (date != null) {
      stmt.bindString(2, dateConverter.convertToDatabaseValue(date));
    }
    stmt.bindLong(3, entity.getLevel());
    stmt.bindLong(4, entity.getFirstScore());
    stmt.bindLong(5, entity.getScore());
    stmt.bindLong(6, entity.getMoves());
  }

  @Override
  public Long getKey(DailyChallengeLevelData entity) {
    if(entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  @Override
  public DailyChallengeLevelData readEntity(Cursor csr, int offset) {
    // Column k is read at offset + k. With offset 2, for example, the id comes from cursor column
    // 2 and the moves from column 7. Only the id and the date are checked for NULL.
    DailyChallengeLevelData entity = new DailyChallengeLevelData(
        csr.isNull(offset + 0) ? null : csr.getLong(offset + 0), // id
        csr.isNull(offset + 1) ? null : dateConverter.convertToEntityProperty(csr.getString(offset + 1)), // date
        csr.getInt(offset + 2), // level
        csr.getInt(offset + 3), // first score
        csr.getInt(offset + 4), // score
        csr.getInt(offset + 5) // moves
    );
    return entity;
  }

  @Override
  public void readEntity(Cursor csr, DailyChallengeLevelData entity, int offset) {
    // Overwrites every field of an existing entity from the cursor row, in the same column order
    // as the constructor form.
    entity.setId(csr.isNull(offset + 0) ? null : csr.getLong(offset + 0));
    entity.setDate(csr.isNull(offset + 1) ? null : dateConverter.convertToEntityProperty(csr.getString(offset + 1)));
    entity.setLevel(csr.getInt(offset + 2));
    entity.setFirstScore(csr.getInt(offset + 3));
    entity.setScore(csr.getInt(offset + 4));
    entity.setMoves(csr.getInt(offset + 5));
  }

  @Override
  protected final Long updateKeyAfterInsert(DailyChallengeLevelData entity, long rowId) {
    // _id is an INTEGER PRIMARY KEY, so SQLite's rowid for the inserted row is also its id.
    entity.setId(rowId);
    return rowId;
  }
  
  @Override
  public Long readKey(Cursor csr, int offset) {
    return csr.isNull(offset + 0) ? null : csr.getLong(offset + 0);
  }

  @Override
  public boolean hasKey(DailyChallengeLevelData entity) {
    // An entity whose id is still null reports that it has no key.
    return entity.getId() != null;
  }

  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }
    
}
