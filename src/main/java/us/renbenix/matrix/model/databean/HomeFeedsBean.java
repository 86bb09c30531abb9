package us.renbenix.matrix.model.databean;

import java.io.Serializable;

/**
 * JSON form of the /promotion/feeds answer; stored as an object by TestFragment.
 */
public class HomeFeedsBean implements Serializable {
}
