package com.briverex.core.component.lib.table;

import app.component.BaseComponent;

import html.HtmlEscaper;
import text.ComponentSource;

/**
 * A table filled cell by cell in row-major order; the number of column widths is the number of
 * columns. A child added directly is put into the next cell.
 */
public class Table extends BaseComponent {

    private final String[] columnWidths;

    /**
     * The row being filled; null until the first cell.
     */
    private BaseComponent row;

    /**
     * Counts header and data cells together, so both share the same column positions.
     */
    private int cellCount;

    public Table(String... columnWidths) {
        this.columnWidths = columnWidths;
    }

    @Override
    protected String getOpeningTag() {
        return "<table class='table wikit-table'>";
    }

    @Override
    protected String getClosingTag() {
        return "</table>";
    }

    private static class Row extends BaseComponent {

        @Override
        protected String getOpeningTag() {
            return "<tr>";
        }

        @Override
        protected String getClosingTag() {
            return "</tr>";
        }
    }

    private static class Cell extends BaseComponent {

        private final String tag;

        private final String width;

        Cell(boolean header, String width) {
            this.tag = header ? "th" : "td";
            this.width = width;
        }

        @Override
        protected String getOpeningTag() {
            // The width is escaped because it is placed inside a quoted style attribute.
            return "<" + tag + " style='width:" + HtmlEscaper.escape(width) + "'>";
        }

        @Override
        protected String getClosingTag() {
            return "</" + tag + ">";
        }
    }

    /**
     * Adds the next cell, starting a new row when the last one is full.
     */
    private BaseComponent nextCell(boolean header) {
        // With three widths, cells 0, 1 and 2 fill the first row and cell 3 starts a new row at
        // column 0. An empty columnWidths makes the modulo throw.
        int column = cellCount % columnWidths.length;
        if (column == 0) {
            // super.addChild, because this class's addChild would put the row into a cell.
            row = super.addChild(new Row());
        }
        cellCount++;
        return row.addChild(new Cell(header, columnWidths[column]));
    }

    public void addHeaderCell(ComponentSource text) {
        nextCell(true).addComponent(text);
    }

    /**
     * Returns the cell, so more components can be added into it.
     */
    public BaseComponent addCell(ComponentSource text) {
        BaseComponent cell = nextCell(false);
        cell.addComponent(text);
        return cell;
    }

    @Override
    public BaseComponent addChild(BaseComponent child) {
        return nextCell(false).addChild(child);
    }
}
