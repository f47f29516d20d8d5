package com.evrencoskun.warehouse.AppLogic;

/** Handed to TableViewAdapter; it holds no data. */
public class TableViewModel {
}
