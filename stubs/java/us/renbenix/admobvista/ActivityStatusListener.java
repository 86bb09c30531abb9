// Stand-in for the maker's MobVista wrapper (admobvista): host screen lifecycle events an ad view follows.
package us.renbenix.admobvista;

public interface ActivityStatusListener {
    void onResume();

    void onParentStop();
}
