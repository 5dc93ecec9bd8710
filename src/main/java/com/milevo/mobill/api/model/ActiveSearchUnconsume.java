package com.milevo.mobill.api.model;

/**
 * A row of the active-search table, as the DAO's batch calls name it. Nothing builds one: the DAO
 * reads and writes the rows by app and user id.
 */
public class ActiveSearchUnconsume {
}
