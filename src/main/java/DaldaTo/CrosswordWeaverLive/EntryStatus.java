/*
 * Defines four entry states as shared constants; because the constructor is private, no other
 * instances can exist and states compare by reference.
 */
package DaldaTo.CrosswordWeaverLive;

class EntryStatus {
   private final String name;

   private EntryStatus(String n) {
      name = n;
   }

   /**
    * Returns the display name, such as "Empty".
    */
   public String toString() {
      return name;
   }

   public final static EntryStatus EMPTY = new EntryStatus("Empty");
   public final static EntryStatus LETTER = new EntryStatus("Letter");            
   public final static EntryStatus REVEALED = new EntryStatus("Revealed");
   public final static EntryStatus INCORRECT = new EntryStatus("Incorrect");
}
