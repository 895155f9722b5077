/*
 * Defines four grid states as constants; because the constructor is private, no other instances
 * exist and states compare with ==.
 */
package DaldaTo.CrosswordWeaverLive;

class GridStatus {
   private final String name;

   private GridStatus(String n) {
      name = n;
   }

   /**
    * Returns the given label, such as "Block".
    */
   public String toString() {
      return name;
   }

   public final static GridStatus BLOCK = new GridStatus("Block");
   public final static GridStatus LETTER = new GridStatus("Letter");            
   public final static GridStatus REMOVED = new GridStatus("Removed");
   public final static GridStatus HINT = new GridStatus("Hint");
}
