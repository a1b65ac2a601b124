// Stand-in for the rating library's interface, which no registry here serves: the member that
// MainActivity and Oylama call.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
