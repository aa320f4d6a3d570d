/*
 * Package-private enum with two states, VOTE and RESULTS, usable only within this package.
 */
package com.briverex.core.chat.component;

enum ChatSystemMessageVote$State {
    VOTE,
    RESULTS;
}
