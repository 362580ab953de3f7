package seatplan;

/**
 * A seat chosen for one day of the plan; the seat screen keeps one per calendar cell.
 */
public class SeatSelection {
}
