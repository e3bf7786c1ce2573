/*
 * Maps the VideoFollow model onto an eight-column SQLite table for the DBFlow ORM. Static Property
 * objects name each column, both for building typed queries and for lookups by name in
 * getProperty. Each SQL string has a matching bind method that fills its ? placeholders from the
 * model's getters, position by position. loadFromCursor runs the other way, filling the model
 * through its setters. The integer id is the only key: exists skips the database for ids of 0 or
 * less, and after an insert the saver writes the new row id back through updateAutoIncrement.
 */
package com.galvivo.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Generated-style adapter mapping VideoFollow to the `VideoFollow` table. Every column list below is in the same order.
 */
public final class VideoFollow_Table extends ModelAdapter<VideoFollow> {
    /**
     * Primary key, assigned by AUTOINCREMENT on the first insert.
     */
    public static final Property<Integer> id = new Property<>(VideoFollow.class, "id");

    public static final Property<Integer> dramaId = new Property<>(VideoFollow.class, "dramaId");

    public static final Property<String> name = new Property<>(VideoFollow.class, "name");

    public static final Property<Integer> type = new Property<>(VideoFollow.class, "type");

    public static final Property<String> coverUrl = new Property<>(VideoFollow.class, "coverUrl");

    public static final Property<String> subtitle = new Property<>(VideoFollow.class, "subtitle");

    public static final Property<Integer> episode = new Property<>(VideoFollow.class, "episode");

    public static final Property<Integer> playPosition = new Property<>(VideoFollow.class, "playPosition");

    /**
     * getAllColumnProperties returns this same static array on every call rather than a copy, so
     * every caller sees one shared instance.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, dramaId, name, type, coverUrl, subtitle, episode, playPosition};

    /**
     * Only passes the database definition on; this table has no Date column, so unlike the
     * adapters that have one it needs no converter from a holder.
     */
    public VideoFollow_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<VideoFollow> getModelClass() {
        return VideoFollow.class;
    }

    @Override
    public final String getTableName() {
        return "`VideoFollow`";
    }

    @Override
    public final VideoFollow newInstance() {
        return new VideoFollow();
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so a column added to this string would
        // not reach a table that is already there. AUTOINCREMENT makes SQLite pick each new id,
        // starting at 1 and never reusing one from a deleted row.
        return "CREATE TABLE IF NOT EXISTS `VideoFollow`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dramaId` INTEGER, `name` TEXT, `type` INTEGER, `coverUrl` TEXT, `subtitle` TEXT, `episode` INTEGER, `playPosition` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Seven placeholders; id is left out so SQLite assigns the key.
        return "INSERT INTO `VideoFollow`(`dramaId`,`name`,`type`,`coverUrl`,`subtitle`,`episode`,`playPosition`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eight placeholders with id at position 1, so bindToInsertStatement with start 1 puts
        // dramaId at 2 and playPosition at 8.
        return "INSERT INTO `VideoFollow`(`id`,`dramaId`,`name`,`type`,`coverUrl`,`subtitle`,`episode`,`playPosition`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nine placeholders: eight SET values followed by the WHERE id.
        return "UPDATE `VideoFollow` SET `id`=?,`dramaId`=?,`name`=?,`type`=?,`coverUrl`=?,`subtitle`=?,`episode`=?,`playPosition`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // A model whose id is 0 matches no row, since AUTOINCREMENT keys start at 1.
        return "DELETE FROM `VideoFollow` WHERE `id`=?";
    }

    /**
     * Every column but id, which the database assigns.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, VideoFollow model) {
        // String values may be null and are stored as SQL NULL.
        values.put("`dramaId`", model.getDramaId());
        values.put("`name`", model.getName());
        values.put("`type`", model.getType());
        values.put("`coverUrl`", model.getCoverUrl());
        values.put("`subtitle`", model.getSubtitle());
        values.put("`episode`", model.getEpisode());
        values.put("`playPosition`", model.getPlayPosition());
    }

    @Override
    public final void bindToContentValues(ContentValues values, VideoFollow model) {
        // Puts the key first, then reuses the insert values, so the map carries every column.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * Binds every column but id at start + 1 onwards: start 0 for the insert query, 1 for the compiled one.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, VideoFollow model, int start) {
        // bindStringOrNull binds SQL NULL for a null string, while bindLong takes the int columns
        // widened to long.
        statement.bindLong(1 + start, model.getDramaId());
        statement.bindStringOrNull(2 + start, model.getName());
        statement.bindLong(3 + start, model.getType());
        statement.bindStringOrNull(4 + start, model.getCoverUrl());
        statement.bindStringOrNull(5 + start, model.getSubtitle());
        statement.bindLong(6 + start, model.getEpisode());
        statement.bindLong(7 + start, model.getPlayPosition());
    }

    /**
     * SET takes every column from position 1, and the WHERE id takes the last position.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, VideoFollow model) {
        // id is bound twice with the same value, at 1 for SET and at 9 for WHERE, so an update
        // never moves the row to another key. An id of 0 matches no row and changes nothing.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getDramaId());
        statement.bindStringOrNull(3, model.getName());
        statement.bindLong(4, model.getType());
        statement.bindStringOrNull(5, model.getCoverUrl());
        statement.bindStringOrNull(6, model.getSubtitle());
        statement.bindLong(7, model.getEpisode());
        statement.bindLong(8, model.getPlayPosition());
        statement.bindLong(9, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, VideoFollow model) {
        // Only the key is bound; no other field plays a part in deleting.
        statement.bindLong(1, model.getId());
    }

    /**
     * An id of 0 or less means never saved, and no query runs.
     */
    @Override
    public final boolean exists(VideoFollow model, DatabaseWrapper wrapper) {
        // The WHERE clause comes from getPrimaryConditionClause, so exists tests the same id = ?
        // condition that the update and delete statements use.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(VideoFollow.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(VideoFollow model) {
        // Holds a single condition on the key; for example, a model with id 7 gives the condition
        // id = 7.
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
        // quoteIfNeeded wraps a bare name in backticks, so "episode" and "`episode`" reach the
        // same case. The match is case-sensitive, so "Episode" falls through to the exception.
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
            case "`subtitle`":
                return subtitle;
            case "`episode`":
                return episode;
            case "`playPosition`":
                return playPosition;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * A column missing from the cursor or NULL gives 0, null or a null date.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, VideoFollow model) {
        // Every value is read by column name, so the order of the cursor's columns does not
        // matter.
        model.setId(cursor.getIntOrDefault("id"));
        model.setDramaId(cursor.getIntOrDefault("dramaId"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setType(cursor.getIntOrDefault("type"));
        model.setCoverUrl(cursor.getStringOrDefault("coverUrl"));
        model.setSubtitle(cursor.getStringOrDefault("subtitle"));
        model.setEpisode(cursor.getIntOrDefault("episode"));
        model.setPlayPosition(cursor.getIntOrDefault("playPosition"));
    }

    @Override
    public final ModelSaver<VideoFollow> createSingleModelSaver() {
        // The saver reads the key through getAutoIncrementingId and, after an insert, stores the
        // new row id through updateAutoIncrement.
        return new AutoIncrementModelSaver<VideoFollow>();
    }

    @Override
    public final Number getAutoIncrementingId(VideoFollow model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // A plain column name, without the backticks that the SQL strings use.
        return "id";
    }

    @Override
    public final void updateAutoIncrement(VideoFollow model, Number id) {
        // intValue keeps only the low 32 bits of the row id, so a row id above Integer.MAX_VALUE,
        // such as 2147483648, would come back as the negative key -2147483648.
        model.setId(id.intValue());
    }
}
