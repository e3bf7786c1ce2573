/*
 * Maps the VideoRecord watch-history model onto a fourteen-column SQLite table for the DBFlow ORM.
 * Static Property objects name each column for typed queries and for getProperty lookups.
 * updateTime is a TypeConvertedProperty because the model holds a Date while the column stores a
 * Long. The constructor takes one Date converter from the database holder, and every bind method
 * and loadFromCursor use that instance to convert updateTime in either direction. Each SQL string
 * has a bind method that fills its placeholders from the getters, and loadFromCursor sets the
 * model back by column name. The integer id is the sole key; SQLite assigns it on insert, and
 * updateAutoIncrement writes it back to the model.
 */
package com.galvivo.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Generated-style adapter mapping VideoRecord to the `VideoRecord` table. Every column list below is in the same order.
 */
public final class VideoRecord_Table extends ModelAdapter<VideoRecord> {
    /**
     * Primary key, assigned by AUTOINCREMENT on the first insert.
     */
    public static final Property<Integer> id = new Property<>(VideoRecord.class, "id");

    public static final Property<Integer> dramaId = new Property<>(VideoRecord.class, "dramaId");

    public static final Property<String> name = new Property<>(VideoRecord.class, "name");

    public static final Property<Integer> type = new Property<>(VideoRecord.class, "type");

    public static final Property<String> coverUrl = new Property<>(VideoRecord.class, "coverUrl");

    public static final Property<String> brief = new Property<>(VideoRecord.class, "brief");

    public static final Property<String> path = new Property<>(VideoRecord.class, "path");

    public static final Property<String> videoPath = new Property<>(VideoRecord.class, "videoPath");

    public static final Property<Integer> season = new Property<>(VideoRecord.class, "season");

    public static final Property<Integer> episode = new Property<>(VideoRecord.class, "episode");

    public static final Property<Integer> playPosition = new Property<>(VideoRecord.class, "playPosition");

    public static final Property<Integer> duration = new Property<>(VideoRecord.class, "duration");

    public static final Property<String> dramaJson = new Property<>(VideoRecord.class, "dramaJson");

    /**
     * Long is the database type and Date the model type. The converter is looked up on demand
     * rather than stored in this static field, because a static initializer cannot reach the
     * instance field dateConverter.
     */
    public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<>(VideoRecord.class, "updateTime", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> modelClass) {
                    // Fetched from the registered adapter, which exists only after the holder is built.
                    return ((VideoRecord_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
                }
            });

    /**
     * getAllColumnProperties returns this same array on every call rather than a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, dramaId, name, type, coverUrl, brief, path, videoPath, season, episode, playPosition, duration, dramaJson, updateTime};

    /**
     * The single converter behind every Date-to-Long and Long-to-Date step in this adapter,
     * including the lookup made by the updateTime property.
     */
    private final DateConverter dateConverter;

    /**
     * The holder must register a DateConverter for Date.
     */
    public VideoRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast throws ClassCastException here, at construction, if the holder registered a
        // different converter type for Date.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<VideoRecord> getModelClass() {
        return VideoRecord.class;
    }

    @Override
    public final String getTableName() {
        return "`VideoRecord`";
    }

    @Override
    public final VideoRecord newInstance() {
        return new VideoRecord();
    }

    @Override
    public final String getCreationQuery() {
        // updateTime is an INTEGER column holding the converter's Long, and dramaJson stores the
        // whole drama as TEXT. IF NOT EXISTS leaves an existing table as it is, so a column added
        // to this string would not reach a table that is already there.
        return "CREATE TABLE IF NOT EXISTS `VideoRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dramaId` INTEGER, `name` TEXT, `type` INTEGER, `coverUrl` TEXT, `brief` TEXT, `path` TEXT, `videoPath` TEXT, `season` INTEGER, `episode` INTEGER, `playPosition` INTEGER, `duration` INTEGER, `dramaJson` TEXT, `updateTime` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Thirteen placeholders; id is left out so SQLite assigns the key.
        return "INSERT INTO `VideoRecord`(`dramaId`,`name`,`type`,`coverUrl`,`brief`,`path`,`videoPath`,`season`,`episode`,`playPosition`,`duration`,`dramaJson`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Fourteen placeholders with id at position 1, so bindToInsertStatement with start 1 puts
        // dramaId at 2 and updateTime at 14.
        return "INSERT INTO `VideoRecord`(`id`,`dramaId`,`name`,`type`,`coverUrl`,`brief`,`path`,`videoPath`,`season`,`episode`,`playPosition`,`duration`,`dramaJson`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Fifteen placeholders: fourteen SET values, then the WHERE id at 15.
        return "UPDATE `VideoRecord` SET `id`=?,`dramaId`=?,`name`=?,`type`=?,`coverUrl`=?,`brief`=?,`path`=?,`videoPath`=?,`season`=?,`episode`=?,`playPosition`=?,`duration`=?,`dramaJson`=?,`updateTime`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // A model whose id is 0 matches no row, since AUTOINCREMENT keys start at 1.
        return "DELETE FROM `VideoRecord` WHERE `id`=?";
    }

    /**
     * Every column but id, which the database assigns.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, VideoRecord model) {
        // The string columns and updateTime may be null and are stored as SQL NULL; the other
        // columns are ints.
        values.put("`dramaId`", model.getDramaId());
        values.put("`name`", model.getName());
        values.put("`type`", model.getType());
        values.put("`coverUrl`", model.getCoverUrl());
        values.put("`brief`", model.getBrief());
        values.put("`path`", model.getPath());
        values.put("`videoPath`", model.getVideoPath());
        values.put("`season`", model.getSeason());
        values.put("`episode`", model.getEpisode());
        values.put("`playPosition`", model.getPlayPosition());
        values.put("`duration`", model.getDuration());
        values.put("`dramaJson`", model.getDramaJson());
        // The null check keeps a missing date from reaching the converter, so it is stored as SQL
        // NULL. A date that is set is stored as the converter's Long.
        values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    }

    @Override
    public final void bindToContentValues(ContentValues values, VideoRecord model) {
        // Adds the key to the insert values, so the map holds all fourteen columns.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * Binds every column but id at start + 1 onwards: start 0 for the insert query, 1 for the compiled one.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, VideoRecord model, int start) {
        // bindStringOrNull binds SQL NULL for a null string, and bindNumberOrNull does the same
        // for a null converted date. With start 0 the last position is 13, the final placeholder
        // of the insert query.
        statement.bindLong(1 + start, model.getDramaId());
        statement.bindStringOrNull(2 + start, model.getName());
        statement.bindLong(3 + start, model.getType());
        statement.bindStringOrNull(4 + start, model.getCoverUrl());
        statement.bindStringOrNull(5 + start, model.getBrief());
        statement.bindStringOrNull(6 + start, model.getPath());
        statement.bindStringOrNull(7 + start, model.getVideoPath());
        statement.bindLong(8 + start, model.getSeason());
        statement.bindLong(9 + start, model.getEpisode());
        statement.bindLong(10 + start, model.getPlayPosition());
        statement.bindLong(11 + start, model.getDuration());
        statement.bindStringOrNull(12 + start, model.getDramaJson());
        // Same null guard as in bindToInsertValues: a null Date binds SQL NULL without calling the
        // converter.
        statement.bindNumberOrNull(13 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    }

    /**
     * SET takes every column from position 1, and the WHERE id takes the last position.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, VideoRecord model) {
        // id is bound twice with the same value, at 1 for SET and at 15 for WHERE, so an update
        // keeps the row's key. An id of 0 matches no row.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getDramaId());
        statement.bindStringOrNull(3, model.getName());
        statement.bindLong(4, model.getType());
        statement.bindStringOrNull(5, model.getCoverUrl());
        statement.bindStringOrNull(6, model.getBrief());
        statement.bindStringOrNull(7, model.getPath());
        statement.bindStringOrNull(8, model.getVideoPath());
        statement.bindLong(9, model.getSeason());
        statement.bindLong(10, model.getEpisode());
        statement.bindLong(11, model.getPlayPosition());
        statement.bindLong(12, model.getDuration());
        statement.bindStringOrNull(13, model.getDramaJson());
        // Position 14 is the last SET value, just before the WHERE id.
        statement.bindNumberOrNull(14, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
        statement.bindLong(15, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, VideoRecord model) {
        statement.bindLong(1, model.getId());
    }

    /**
     * An id of 0 or less means never saved, and no query runs.
     */
    @Override
    public final boolean exists(VideoRecord model, DatabaseWrapper wrapper) {
        // The id condition comes from getPrimaryConditionClause, the same id = ? test that the
        // update and delete statements use.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(VideoRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(VideoRecord model) {
        // For a model with id 12, the group holds the single condition id = 12.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Takes a column name with or without backticks.
     */
    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "updateTime" reaches the "`updateTime`"
        // case and returns the type-converted property. The match is case-sensitive, so
        // "UpdateTime" throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`dramaId`":
                return dramaId;
            case "`name`":
                return name;
            case "`type`":
                return type;
            case "`coverUrl`":
                return coverUrl;
            case "`brief`":
                return brief;
            case "`path`":
                return path;
            case "`videoPath`":
                return videoPath;
            case "`season`":
                return season;
            case "`episode`":
                return episode;
            case "`playPosition`":
                return playPosition;
            case "`duration`":
                return duration;
            case "`dramaJson`":
                return dramaJson;
            case "`updateTime`":
                return updateTime;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * A column missing from the cursor or NULL gives 0, null or a null date.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, VideoRecord model) {
        // Every value is read by column name, so the order of the cursor's columns does not
        // matter.
        model.setId(cursor.getIntOrDefault("id"));
        model.setDramaId(cursor.getIntOrDefault("dramaId"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setType(cursor.getIntOrDefault("type"));
        model.setCoverUrl(cursor.getStringOrDefault("coverUrl"));
        model.setBrief(cursor.getStringOrDefault("brief"));
        model.setPath(cursor.getStringOrDefault("path"));
        model.setVideoPath(cursor.getStringOrDefault("videoPath"));
        model.setSeason(cursor.getIntOrDefault("season"));
        model.setEpisode(cursor.getIntOrDefault("episode"));
        model.setPlayPosition(cursor.getIntOrDefault("playPosition"));
        model.setDuration(cursor.getIntOrDefault("duration"));
        model.setDramaJson(cursor.getStringOrDefault("dramaJson"));
        // getColumnIndex returns -1 for a column the query did not select; testing it first keeps
        // isNull and getLong from being called with -1.
        int indexUpdateTime = cursor.getColumnIndex("updateTime");
        if (indexUpdateTime != -1 && !cursor.isNull(indexUpdateTime)) {
            // The stored Long goes back through the same converter that wrote it.
            model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(indexUpdateTime)));
        } else {
            model.setUpdateTime(dateConverter.getModelValue(null));
        }
    }

    @Override
    public final ModelSaver<VideoRecord> createSingleModelSaver() {
        // The saver reads the key through getAutoIncrementingId and, after an insert, stores the
        // new row id through updateAutoIncrement.
        return new AutoIncrementModelSaver<VideoRecord>();
    }

    @Override
    public final Number getAutoIncrementingId(VideoRecord model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // A plain column name, without the backticks that the SQL strings use.
        return "id";
    }

    @Override
    public final void updateAutoIncrement(VideoRecord model, Number id) {
        // intValue keeps only the low 32 bits of the row id, so a row id above Integer.MAX_VALUE
        // would come back as a negative key.
        model.setId(id.intValue());
    }
}
