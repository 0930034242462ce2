/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, served only from jitpack): the
 * members this app calls, doing the same plain Android view work.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
